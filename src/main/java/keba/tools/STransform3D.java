package keba.tools;

import java.io.Serializable;

import javax.media.j3d.Transform3D;

/** The serializable Transform3D */

public class STransform3D extends Transform3D implements Serializable 
{

}

package keba.tools;

import java.io.Serializable;

import javax.media.j3d.TransformGroup;

/** This is the serializable TransformGroup */

public class STransformGroup extends TransformGroup implements Serializable 
{

}

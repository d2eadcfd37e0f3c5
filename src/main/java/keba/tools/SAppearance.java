package keba.tools;

import java.io.Serializable;

import javax.media.j3d.Appearance;

/** This is the serializable Appearance */

public class SAppearance extends Appearance implements Serializable 
{

}

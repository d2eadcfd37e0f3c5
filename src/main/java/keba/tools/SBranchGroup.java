package keba.tools;

import java.io.Serializable;

import javax.media.j3d.BranchGroup;

/** This is the serializable BranchGroup */

public class SBranchGroup extends BranchGroup implements Serializable
{

}

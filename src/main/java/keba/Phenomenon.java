package keba;

import java.awt.Color;
import java.io.Serializable;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.TransformGroup;

import keba.tools.STransform3D;
import keba.tools.STransformGroup;

/**
 * An abstract class to form the shell for different types of phenomena.
 *
 * @see java.io.Serializable
 * @see javax.media.j3d.BranchGroup
 */
public abstract class Phenomenon extends BranchGroup implements Serializable, Cloneable {
    long id;
    int type;
    /**
     * step() increments this, and each subclass compares it against its own threshold.
     */
    long time; // steps since creation

    STransformGroup tg;
    STransform3D t;

    float z, x;
    float radius;
    /**
     * Index 0 holds the positive level and index 1 the negative.
     */
    float[] flavour = new float[2]; // positive, negative
    float[] odour = new float[2]; // positive, negative
    float hardness, loudness;
    Color colour;

    /**
     * Types the animats look for; rain is their water, and another animat is a KEBA animat.
     */
    static final int FOOD = KEBA.FOOD;
    static final int WATER = KEBA.RAIN;
    static final int LIGHTNING = KEBA.LIGHTNING;
    static final int ANIMAT = KEBA.ANIMAT_KEBA;

    /**
     * Creates new Phenomenon object. Performs inialisations for all phenomena
     * and sets coordinates. The 3D model is created in init3D().
     *
     * @param nz     Z coordinate of center of phenomenon on terrain.
     * @param nx     X coordinate of center of phenomenon on terrain.
     * @param nradius radius of phenomenon.
     * @param ncolour Colour of whole phenomenon.
     * @param nflavourp Level of positive flavour.
     * @param nflavourn Level of negative flavour.
     * @param nodourp Level of positive odour.
     * @param nodourn Level of negative odour.
     * @param nhardness Level of hardness.
     * @param nloudness Level of loudness.
     * @param nid       Id of phenomenon.
     * @param ntype     Type of phenomenon.
     */
    protected Phenomenon(float nz, float nx, float nradius, Color ncolour, float nflavourp, float nflavourn,
                        float nodourp, float nodourn, float nhardness, float nloudness, long nid, int ntype) {
        id = nid;
        type = ntype;
        time = 0;
        // sinit3D runs before coordinates, radius and colour are set. init3D needs those values,
        // so it is left to subclass constructors after this one returns.
        sinit3D();

        z = nz;
        x = nx;
        radius = nradius;
        colour = ncolour;
        flavour[0] = nflavourp;
        flavour[1] = nflavourn;
        odour[0] = nodourp;
        odour[1] = nodourn;
        hardness = nhardness;
        loudness = nloudness;
    }

    /**
     * Clones current Phenomenon.
     *
     * @return Phenomenon copy.
     * @throws CloneNotSupportedException Because superclass Object throws it.
     */
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Initializes basic elements of current Phenomenon for simulation.
     * A TransformGroup is added as the basic group element to move the
     * phenomenon in 3D space.
     */
    public void sinit3D() {
        tg = new STransformGroup();
        // Read and write capabilities let the transform be changed once the graph is live.
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        addChild(tg);

        setCapability(Group.ALLOW_CHILDREN_READ);
        setCapability(Group.ALLOW_CHILDREN_WRITE);
        setCapability(Group.ALLOW_CHILDREN_EXTEND);
        // This is required for detach() in destroy while the branch is live.
        setCapability(BranchGroup.ALLOW_DETACH);
        setCapability(BranchGroup.ENABLE_PICK_REPORTING);
    }

    /**
     * Restore 3D model and branch graph at deserialization.
     */
    void restore3D() {
        // A fresh tg is built and added first, then init3D fills it from the stored fields.
        sinit3D();
        init3D();
    }

    /**
     * Initializes 3D model of the phenomenon. It may be overriden.
     * Method for initialising phenomenon's color, texture (shape)
     * and possible transparence. Also translation from origin to
     * correct coordinates is done here.
     */
    abstract void init3D();

    /**
     * Advances the phenomenon by one time step.
     */
    abstract void step();

    /**
     * Detaches the phenomenon from the scene graph.
     */
    public void destroy() {
        detach();
        try {
            finalize();
        } catch (Throwable th) {
            System.out.println(th.getMessage());
        }
    }
}

package keba;

import com.sun.j3d.utils.geometry.Cylinder;

import java.awt.Color;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import keba.tools.STransform3D;

/**
 * Spot phenomenon in KEBA world. Parent for all spots, which differ
 * in colour and type.
 *
 * @see keba.Phenomenon
 */
public abstract class Spot extends Phenomenon {
    /**
     * Creates new Spot object.
     *
     * @param nz     Z coordinate of center of phenomenon on terrain.
     * @param nx     X coordinate of center of phenomenon on terrain.
     * @param nradius radius of phenomenon.
     * @param type    Subclass type of this spot.
     */
    public Spot(float nz, float nx, float nradius, Color col, long nid, int type) {
        // All spots share hardness 0.55 and nothing else; only colour and type differ.
        super(nz, nx, nradius, col, 0f, 0f, 0f, 0f, 0.55f, 0f, nid, type);
        // init3D is called here, after super returns, because it reads x, z, radius and colour.
        init3D();
    }

    /**
     * Initializes 3D model of the phenomenon. It may be overriden.
     */
    void init3D() {
        // This makes a thin disk with its base at 1 and its top at 1.3.
        float height = 0.3f;
        t = new STransform3D();
        t.setTranslation(new Vector3f(x, 1.0f + height / 2, z));
        // move up by 1 unit above terrain
        tg.setTransform(t);

        Appearance app = new Appearance();
        // Ambient, emissive and diffuse all use the spot colour, so the emissive part shows it
        // even without light.
        Color3f aColor = new Color3f(colour),
                eColor = new Color3f(colour),
                dColor = new Color3f(colour),
                sColor = new Color3f(0.6f, 0.6f, 0.6f);
        Material mat = new Material(aColor, eColor, dColor, sColor, 100.0f);
        mat.setLightingEnable(true);
        app.setMaterial(mat);
        app.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.FASTEST, 0.2f));
        tg.addChild(new Cylinder(radius, height, Cylinder.GENERATE_NORMALS | Cylinder.GENERATE_TEXTURE_COORDS, app));
    }

    void step() {
        time++;
        // From step 1000 on, every step calls KEBA.transform.
        if (time >= 1000L) {
            KEBA.transform(this);
        }
    }
}

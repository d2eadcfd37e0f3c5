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
 * Rain phenomenon in KEBA world.
 *
 * @see keba.Phenomenon
 */
public class Rain extends Phenomenon {
    /**
     * Creates new Rain object.
     *
     * @param nz     Z coordinate of center of phenomenon on terrain.
     * @param nx     X coordinate of center of phenomenon on terrain.
     * @param nradius radius of phenomenon.
     */
    public Rain(float nz, float nx, float nradius, long nid) {
        // Rain has positive flavour and odour 0.3, is nearly soft (hardness 0.001) and has
        // loudness 0.5; its type is 7.
        super(nz, nx, nradius, new Color(0.1f, 0.2f, 0.4f), 0.3f, 0f, 0.3f, 0f, 0.001f, 0.5f, nid, KEBA.RAIN);
        init3D();
    }

    /**
     * Initializes 3D model of the phenomenon. It may be overriden.
     */
    void init3D() {
        // height / 2 is integer 50, so the cylinder spans heights 1 to 101.
        final int height = 100;
        t = new STransform3D();
        t.setTranslation(new Vector3f(x, 1 + height / 2, z)); // move up by 1 unit above terrain
        tg.setTransform(t);

        Appearance app = new Appearance();
        Color3f aColor = new Color3f(0.3f, 0.3f, 0.3f),
                eColor = new Color3f(0.3f, 0.3f, 0.4f),
                dColor = new Color3f(colour),
                sColor = new Color3f(0.2f, 0.2f, 0.2f);
        Material mat = new Material(aColor, eColor, dColor, sColor, 100.0f);
        mat.setLightingEnable(true);
        app.setMaterial(mat);
        // Transparency 0.4 is less see-through than lightning (0.7) and more than spots (0.2).
        app.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.FASTEST, 0.4f));
        tg.addChild(new Cylinder(radius, height, Cylinder.GENERATE_NORMALS | Cylinder.GENERATE_TEXTURE_COORDS, app));
    }

    void step() {
        time++;
        // From step 50 on, every step calls KEBA.transform again.
        if (time >= 50L) {
            KEBA.transform(this);
        }
    }
}

package keba;

import com.sun.j3d.utils.geometry.Cylinder;

import java.awt.Color;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.TexCoordGeneration;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

import keba.tools.STransform3D;
import keba.tools.TexturedAppearance;

/**
 * Lightning phenomenon in KEBA world.
 *
 * @see keba.Phenomenon
 */
public class Lightning extends Phenomenon {
    /**
     * Creates new Lightning object.
     *
     * @param nz     Z coordinate of center of phenomenon on terrain.
     * @param nx     X coordinate of center of phenomenon on terrain.
     * @param nradius radius of phenomenon.
     */
    public Lightning(float nz, float nx, float nradius, long nid) {
        // Lightning has no flavour or odour, hardness 0.05 and loudness 0.98; its type is 8.
        super(nz, nx, nradius, new Color(0.9f, 1f, 1f), 0f, 0f, 0f, 0f, 0.05f, 0.98f, nid, KEBA.LIGHTNING);
        init3D();
    }

    /**
     * Initializes 3D model of the phenomenon. It may be overriden.
     */
    void init3D() {
        // height / 2 is integer 50, so the center sits at 51 and the cylinder's base at 1.
        final int height = 100;
        t = new STransform3D();
        t.setTranslation(new Vector3f(x, 1 + height / 2, z)); // move up by 1 unit above terrain
        tg.setTransform(t);

        TexturedAppearance tapp = new TexturedAppearance("keba/img/storm.jpg");
        Color3f aColor = new Color3f(1f, 1f, 1f),
                eColor = new Color3f(0.9f, 0.9f, 1f),
                dColor = new Color3f(colour),
                sColor = new Color3f(0.5f, 0.9f, 0.9f);
        Material mat = new Material(aColor, eColor, dColor, sColor, 100.0f);
        mat.setLightingEnable(true);
        tapp.setMaterial(mat);
        TexCoordGeneration TCG = new TexCoordGeneration();
        // Object-linear coordinates give S = 0.5·x and T = 0.05·y. T spans 5 units over the
        // 100-unit cylinder, so the texture repeats along its height.
        TCG.setPlaneS(new Vector4f(0.5f, 0f, 0f, 0f));
        TCG.setPlaneT(new Vector4f(0f, 0.05f, 0f, 0f));
        tapp.setTexCoordGeneration(TCG);
        // Transparency 0.7 makes it mostly see-through.
        tapp.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.FASTEST, 0.7f));
        tg.addChild(new Cylinder(radius, height, Cylinder.GENERATE_NORMALS | Cylinder.GENERATE_TEXTURE_COORDS, tapp));
    }

    void step() {
        time++;
        // This is the shortest lifetime, 10 steps, before KEBA.transform is called.
        if (time >= 10L) {
            KEBA.transform(this);
        }
    }
}

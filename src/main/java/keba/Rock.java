package keba;

import com.sun.j3d.utils.geometry.Box;

import java.awt.Color;
import java.io.Serializable;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.TexCoordGeneration;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

import keba.tools.STransform3D;
import keba.tools.TexturedAppearance;

/**
 * Rock phenomenon in KEBA world. It is hard and has a slight negative flavour.
 *
 * @see keba.Phenomenon
 */
public class Rock extends Phenomenon implements Serializable {
    /**
     * Creates new Rock object.
     *
     * @param nz     Z coordinate of center of phenomenon on terrain.
     * @param nx     X coordinate of center of phenomenon on terrain.
     * @param nradius radius of phenomenon.
     */
    public Rock(float nz, float nx, float nradius, long nid) {
        // Rock is fully hard (1), has negative flavour 0.15, and no odour or loudness; its type is
        // 6.
        super(nz, nx, nradius, new Color(0.5f, 0.5f, 0.5f), 0f, 0.15f, 0f, 0f, 1f, 0f, nid, KEBA.ROCK);
        init3D();
    }

    /**
     * Initializes 3D model of the phenomenon. It may be overriden.
     */
    void init3D() {
        // A half side of radius/√2 puts the box's footprint corners on the circle of the given
        // radius; radius 2 gives about 1.414.
        float side = 0.70710677f * radius;
        t = new STransform3D();
        // side is half height of box
        t.setTranslation(new Vector3f(x, 1 + side, z)); // move up by 1 unit above terrain
        tg.setTransform(t);

        TexturedAppearance tapp = new TexturedAppearance("keba/img/rocks.jpg");
        Color3f aColor = new Color3f(0f, 0f, 1f),
                eColor = new Color3f(0.4f, 0.6f, 0.5f),
                dColor = new Color3f(colour),
                sColor = new Color3f(0.9f, 0f, 0.9f);

        Material mat = new Material(aColor, eColor, dColor, sColor, 100.0f);
        mat.setLightingEnable(true);
        tapp.setMaterial(mat);
        // EYE_LINEAR takes coordinates from eye space, so the pattern shifts as the view moves.
        // Here S = x + z and T = y + z.
        TexCoordGeneration TCG = new TexCoordGeneration(TexCoordGeneration.EYE_LINEAR, TexCoordGeneration.TEXTURE_COORDINATE_2);
        TCG.setPlaneS (new Vector4f (1.0f, 0.0f, 1.0f,0));
        TCG.setPlaneT (new Vector4f (0.0f, 1.0f, 1.0f,0));
        tapp.setTexCoordGeneration(TCG);

        // The extents are half sizes, centered on tg.
        Box b = new Box(side, side, side, Box.GENERATE_NORMALS | Box.GENERATE_TEXTURE_COORDS, tapp);
        tg.addChild(b);
    }

    /**
     * A rock only ages; it is never passed to KEBA.transform.
     */
    void step() {
        time++;
    }
}

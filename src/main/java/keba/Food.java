package keba;

import com.sun.j3d.utils.geometry.Sphere;

import java.awt.Color;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import keba.tools.STransform3D;
import keba.tools.TexturedAppearance;

/**
 * Food phenomenon in KEBA world.
 *
 * @see keba.Phenomenon
 */
public class Food extends Phenomenon {
    /**
     * Creates new Food object.
     *
     * @param nz     Z coordinate of center of phenomenon on terrain.
     * @param nx     X coordinate of center of phenomenon on terrain.
     * @param nradius radius of phenomenon.
     */
    public Food(float nz, float nx, float nradius, long nid) {
        // Food has positive flavour 0.9 and positive odour 0.8, no negative flavour or odour,
        // hardness 0.3 and no loudness; its type is 5.
        super(nz, nx, nradius, new Color(0f, 0.7f, 0.1f), 0.9f, 0f, 0.8f, 0f, 0.3f, 0f, nid, KEBA.FOOD);
        // init3D runs here, after super returns, because it reads x, z, radius and colour.
        init3D();
    }

    /**
     * Initializes 3D model of the phenomenon. It may be overriden.
     */
    void init3D() {
        // The center is raised to 1 + radius so the sphere's lowest point sits at height 1; radius
        // 2 puts the center at 3.
        t = new STransform3D();
        t.setTranslation(new Vector3f(x, 1.0f + radius, z)); // move up by 1 unit above terrain
        tg.setTransform(t);

        // The sphere below generates normals and texture coordinates, which this texture
        // needs.
        TexturedAppearance tapp = new TexturedAppearance("keba/img/moss.jpg");
        Color3f aColor = new Color3f(0.0f, 0.8f, 0.1f),
                eColor = new Color3f(0.0f, 0.9f, 0.0f),
                dColor = new Color3f(colour),
                sColor = new Color3f(0.2f, 0.9f, 0.3f);
        Material mat = new Material(aColor, eColor, dColor, sColor, 100.0f);
        mat.setLightingEnable(true);
        tapp.setMaterial(mat);

        tg.addChild(new Sphere(radius, Sphere.GENERATE_NORMALS | Sphere.GENERATE_TEXTURE_COORDS, tapp));
    }

    void step() {
        time++;
        // Nothing here resets time, so from step 5000 on every step calls KEBA.transform again.
        if (time >= 5000L) {
            KEBA.transform(this);
        }
    }
}

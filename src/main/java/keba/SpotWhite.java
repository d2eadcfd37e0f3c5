package keba;

import java.awt.Color;

/**
 * White spot in KEBA world. Inherits properties from Spot.
 *
 * @see keba.Spot
 * @see keba.SpotRed
 * @see keba.SpotGreen
 * @see keba.SpotBlue
 * @see keba.SpotBlack
 * @see keba.SpotRnd
 */
public class SpotWhite extends Spot {
    /**
     * Creates new SpotWhite object.
     *
     * @param nz     Z coordinate of center of phenomenon on terrain.
     * @param nx     X coordinate of center of phenomenon on terrain.
     * @param nradius radius of phenomenon.
     */
    public SpotWhite (float nz, float nx, float nradius, long nid) {
        // This is a white spot with type 13; hardness, shape and lifetime come from Spot.
        super(nz, nx, nradius, new Color(1f, 1f, 1f), nid, KEBA.SPOT_WHITE);
    }
}

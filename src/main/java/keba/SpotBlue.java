package keba;

import java.awt.Color;

/**
 * Blue spot in KEBA world. Inherits properties from Spot.
 *
 * @see keba.Spot
 * @see keba.SpotRed
 * @see keba.SpotGreen
 * @see keba.SpotWhite
 * @see keba.SpotBlack
 * @see keba.SpotRnd
 */
public class SpotBlue extends Spot {
    /**
     * Creates new SpotBlue object.
     *
     * @param nz     Z coordinate of center of phenomenon on terrain.
     * @param nx     X coordinate of center of phenomenon on terrain.
     * @param nradius radius of phenomenon.
     */
    public SpotBlue (float nz, float nx, float nradius, long nid) {
        // This is a blue spot with type 11; hardness, shape and lifetime come from Spot.
        super(nz, nx, nradius, new Color(0f, 0f, 1f), nid, KEBA.SPOT_BLUE);
    }
}

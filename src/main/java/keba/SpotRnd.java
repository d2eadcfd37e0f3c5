package keba;

import java.awt.Color;

/**
 * Random colour spot in KEBA world. Inherits properties from Spot.
 *
 * @see keba.Spot
 * @see keba.SpotRed
 * @see keba.SpotGreen
 * @see keba.SpotBlue
 * @see keba.SpotWhite
 * @see keba.SpotBlack
 */
public class SpotRnd extends Spot {
    /**
     * Creates new SpotRnd object.
     *
     * @param nz     Z coordinate of center of phenomenon on terrain.
     * @param nx     X coordinate of center of phenomenon on terrain.
     * @param nradius radius of phenomenon.
     */
    public SpotRnd (float nz, float nx, float nradius, long nid) {
        // Each component is drawn once from KEBA.rnd in [0, 1), so each instance keeps its own
        // colour; its type is 15.
        super(nz, nx, nradius, new Color(KEBA.rnd.nextFloat(), KEBA.rnd.nextFloat(), KEBA.rnd.nextFloat()), nid, KEBA.SPOT_RND);
    }
}

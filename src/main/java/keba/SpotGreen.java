package keba;

import java.awt.Color;

/**
 * Green spot in KEBA world. Inherits properties from Spot.
 *
 * @see keba.Spot
 * @see keba.SpotRed
 * @see keba.SpotBlue
 * @see keba.SpotWhite
 * @see keba.SpotBlack
 * @see keba.SpotRnd
 */
public class SpotGreen extends Spot {
    /**
     * Creates new SpotGreen object.
     *
     * @param nz     Z coordinate of center of phenomenon on terrain.
     * @param nx     X coordinate of center of phenomenon on terrain.
     * @param nradius radius of phenomenon.
     */
    public SpotGreen (float nz, float nx, float nradius, long nid) {
        // This is a green spot with type 10; hardness, shape and lifetime come from Spot.
        super(nz, nx, nradius, new Color(0f, 1f, 0f), nid, KEBA.SPOT_GREEN);
    }
}

package keba;

import java.awt.Color;

/**
 * Black spot in KEBA world. Inherits properties from Spot.
 *
 * @see keba.Spot
 * @see keba.SpotRed
 * @see keba.SpotGreen
 * @see keba.SpotBlue
 * @see keba.SpotWhite
 * @see keba.SpotRnd
 */
public class SpotBlack extends Spot {
    /**
     * Creates new SpotBlack object.
     *
     * @param nz     Z coordinate of center of phenomenon on terrain.
     * @param nx     X coordinate of center of phenomenon on terrain.
     * @param nradius radius of phenomenon.
     */
    public SpotBlack (float nz, float nx, float nradius, long nid) {
        // This is a black spot with type 14; hardness, shape and lifetime come from Spot.
        super(nz, nx, nradius, new Color(0f, 0f, 0f), nid, KEBA.SPOT_BLACK);
    }
}

package keba;

import java.awt.Color;

/**
 * Red spot in KEBA world. Inherits properties from Spot.
 *
 * @see keba.Spot
 * @see keba.SpotGreen
 * @see keba.SpotBlue
 * @see keba.SpotWhite
 * @see keba.SpotBlack
 * @see keba.SpotRnd
 */
public class SpotRed extends Spot {
    /**
     * Creates new SpotRed object.
     *
     * @param nz     Z coordinate of center of phenomenon on terrain.
     * @param nx     X coordinate of center of phenomenon on terrain.
     * @param nradius radius of phenomenon.
     */
    public SpotRed (float nz, float nx, float nradius, long nid) {
        // This is a red spot with type 9; hardness, shape and lifetime come from Spot.
        super(nz, nx, nradius, new Color(1f, 0f, 0f), nid, KEBA.SPOT_RED);
    }
}

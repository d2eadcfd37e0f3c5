package keba;

import java.util.Vector;

import keba.tools.Tools;

/**
 * A structure of concepts that enables abstraction and action selection.
 * Holds the concepts of one abstraction level and a reference to the KEB
 * of the next level, whose meta-concepts abstract the concepts held here.
 *
 * @see Concept
 * @see MetaConcept
 */
public class KEB extends Vector {

    AnimatKEBA anim; // animat owning this KEB
    KEB meta; // KEB holding next level of abstraction
    /**
     * This scratch field is overwritten by most methods; each KEB in the chain has its own, so
     * recursion into meta does not clobber it.
     */
    Concept concept; // aux concept variable for holding concept at look up in KEB
    MetaConcept metaConcept; // aux variable for meta-concepts
    int level; // abstraction level of this KEB
    int maxlevs; // maximum number of abstraction levels
    int maxkons; // maximum number of concepts in KEB
    int maxpersist; // how long a deactivated meta-concept is kept before it is removed
    float noise; // concepts with value or activity at or below this are ignored

    /**
     * INI handles only this level and leaves unmatched meta-concepts' values alone. DEL skips this
     * level's meta-concepts but still recurses upward. REC does both.
     */
    public static final int INI = 0; // initialisation mode of KEB
    public static final int DEL = 1; // meta-concepts are not updated, only higher levels are processed
    public static final int REC = 2; // recursive mode of KEB

    /**
     * Creates new KEB object. Performs initalisations for KEBs.
     *
     * @param an                Reference to the AnimatKEBA instance that created this KEB.
     * @param lev               KEBs level in KEB structure hierarchy (0 means lowest level).
     * @param maxlev            Maximum allowed levels.
     * @param maxkon            Maximum concepts in this KEB.
     * @param maxpers           Maximum allowed persistence, when deactivated.
     * @param nois              Activity level a concept must exceed to become effective.
     */
    public KEB(AnimatKEBA an, int lev, int maxlev, int maxkon, int maxpers, float nois) {
        // Initial capacity is 20, and the vector grows by 5 elements when full.
        super(20, 5);
        anim = an;
        meta = null;
        level = lev;
        maxlevs = maxlev;
        maxkons = maxkon;
        maxpersist = maxpers;
        noise = nois;
    }

    /**
     * Creates new KEB by copying another KEB. Concepts are cloned, the
     * meta level is not copied.
     *
     * @param keb From which KEB copy is made.
     */
    public KEB(KEB keb) {
        // The copy uses add, not addKoncept, so its concepts are not counted in anim's concept
        // total. A concept whose clone fails is silently left out.
        super(20, 5);
        anim = keb.anim;
        meta = null;
        level = keb.level;
        maxlevs = keb.maxlevs;
        maxkons = keb.maxkons;
        maxpersist = keb.maxpersist;
        noise = keb.noise;
        for (int i = 0; i < keb.size(); i++) {
            concept = (Concept) keb.elementAt(i);
            try {
                add((Concept) concept.clone());
            } catch (CloneNotSupportedException cnse) {
            }
        }
    }

    /**
     * Adds KEB concept.
     *
     * @param c New Conept.
     */
    void addKoncept(Concept c) {
        // Each addKoncept must be paired with removeKonceptAt so anim's concept count stays in
        // step.
        addElement(c);
        anim.inckons();
    }

    /**
     * Removes KEB concept together with the meta-concepts that have it as parent.
     *
     * @param index Vector index of concept to be removed.
     */
    void removeKonceptAt(int index) {
        MetaConcept metac = (MetaConcept) elementAt(index);
        if (meta != null) {
            // This walks from the end because removal shifts later indices. meta.removeKonceptAt
            // in turn removes what was built on that entry, cascading through all higher levels.
            for (int i = meta.size() - 1; i >= 0; i--) {
                metaConcept = (MetaConcept) meta.elementAt(i);
                // A meta-concept counts as built on the removed one when it holds a parent copy
                // with the same id and an activity differing by less than its r2.
                if (metaConcept.isExactParent(metac)) {
                    meta.removeKonceptAt(i);
                }
            }
        }
        removeElementAt(index);
        anim.deckons();
    }

    /**
     * Aux method.
     *
     * @param i Index of concept.
     * @param v New value of concept.
     * @see Concept#update
     */
    void updateElementAt(float v, int i) {
        // The arguments are value first, then index. The same object is stored back into its slot.
        concept = (Concept) elementAt(i);
        concept.update(v);
        setElementAt(concept, i);
    }

    /**
     * Performs abstraction for this KEB and, unless in INI mode, recursively
     * for the higher levels. Existing meta-concepts are updated, those
     * deactivated for longer than the allowed persistence are removed, and a
     * new meta-concept is created when the active concepts are not yet
     * abstracted. If there is no meta level yet, it is created.
     * In DEL mode the meta-concepts of this level are not updated.
     *
     * @param time Actual time of simulation, for setting meta's update time.
     * @param mode INI, DEL or REC.
     */
    public void doAbstraction(long time, int mode) {
        boolean newconcept;

        if (meta != null) {
            if (mode != DEL) {
                // This stays true until some meta-concept matches the active set exactly; that
                // match blocks a duplicate from being added below.
                newconcept = true;

                // update old meta's, remove outdated ones
                for (int i = meta.size() - 1; i >= 0; i--) {
                    // This walks from the end since meta.removeKonceptAt may drop the current
                    // entry.
                    metaConcept = (MetaConcept) meta.elementAt(i);
                    if (metaConcept.exactParents(this)) {
                        metaConcept.update(this, time);
                        if (metaConcept.exactParents(this)) {
                            newconcept = false;
                        }
                    } else {
                        // In INI mode, unmatched meta-concepts keep their value.
                        if (mode != INI) {
                            metaConcept.update(0f);
                        }
                        // This uses the animat's time and maxpersist, not this KEB's field. t is
                        // set at creation and on each exact match; with maxpersist 50, a
                        // meta-concept unmatched for 51 steps is removed.
                        if (anim.time - metaConcept.t > anim.maxpersist) {
                            meta.removeKonceptAt(i);
                        }
                    }
                } // for all meta's
                // A meta-concept is added only when this level is stable (or initialising), at
                // least two concepts are active, none matched, and the animat's total concept
                // count is below its limit.
                if ((isStable() || mode == INI) && conceptsActive() > 1 && newconcept && anim.kons < anim.maxkons) {
                    meta.addKoncept(new MetaConcept(this, level + 1));
                }
            } // mode

            // INI stops the recursion here; higher levels are abstracted only in DEL and REC
            // modes.
            if (mode != INI) {
                // abstract on meta
                meta.doAbstraction(anim.time, REC);
            }
        } else if ((isStable() || mode == INI) && conceptsActive() > 1 && level < maxlevs && meta == null) {
            // create new meta level
            meta = new KEB(anim, level + 1, maxlevs, maxkons, maxpersist, noise);
            // This is the first meta-concept of a new level. Levels are created only while level <
            // maxlevs, so maxlevs 3 allows levels 0 to 3.
            meta.addKoncept(new MetaConcept(this, level + 1));
        }
    }

    /**
     * Updates all meta's that were not updated at the given time to have
     * 0 activation.
     *
     * @param time Time of deactivation.
     */
    public void updateZeroesLev1(long time) { // not recursive
        // Every element is cast to MetaConcept, so call this only on a KEB whose elements are all
        // meta-concepts.
        for (int i = 0; i < size(); i++) {
            metaConcept = (MetaConcept) elementAt(i);
            // Entries not updated at this exact time are set to value 0.
            if (metaConcept.t != time) {
                metaConcept.update(0f);
            }
        }
    }

    /**
     * Gets total actions of KEB, recursively adds actions of higher levels.
     * Concepts with value above noise contribute, weighted by the square of
     * (level + 1).
     *
     * @return Summed actions.
     */
    float[] getActions() {
        // There is one slot per action, as in each concept's acts array.
        float[] act = new float[AnimatKEBA.NACT];
        if (meta != null) { // recursive addition of actions
            float[] metaact = meta.getActions();
            for (int i = 0; i < act.length; i++) {
                act[i] += metaact[i];
            }
        }
        // Level 0 adds nothing itself and only returns the sum from higher levels; with no meta
        // the result is all zeros.
        if (level > 0) { // level 0 does not contribute
            for (int j = 0; j < size(); j++) {
                concept = (Concept) elementAt(j);
                if (concept.v > noise) {
                    // higher levels weigh more
                    for (int i = 0; i < act.length; i++) {
                        // The weight is (level + 1)^2, so level 1 counts 4 times and level 2 nine
                        // times. A concept with v 0.5 and acts 0.2 at level 2 adds 0.9.
                        act[i] += concept.v * concept.acts[i] * Math.pow(level + 1, 2);
                    }
                }
            }
            return (act);
        }
        return (act);
    }

    /**
     * Updates actions of all concepts with value above noise according to
     * the verdict on the performed action. Done recursively for higher levels.
     *
     * @param action Action to give verdict on.
     * @param satisf Satisfaction after the action; positive strengthens, negative weakens.
     */
    void linkConcAct(int action, float satisf) {
        int act;
        for (int i = 0; i < size(); i++) {
            concept = (Concept) elementAt(i);
            if (concept.v > noise) {
                // act is the index of the concept's strongest action.
                act = Tools.getMax(concept.acts); // main potency action
                // assign random action only if concept has no action yet
                if (concept.acts[act] == 0f) {
                    // The index floor(NACT * nextFloat) is 0 to NACT - 1 because nextFloat is below
                    // 1; the strength is random in [0, hyp_max).
                    concept.acts[(int) Math.floor(AnimatKEBA.NACT * KEBA.rnd.nextFloat())] = KEBA.rnd.nextFloat() * concept.hyp_max;
                } else {
                    // satisf 0 changes nothing. inc/dec apply when the strongest action was the
                    // one performed, and hypinc/hypdec apply otherwise.
                    if (satisf > 0f) {
                        if (act == action) {
                            concept.inc(act, satisf);
                        } else {
                            concept.hypinc(act, satisf);
                        }
                    }
                    if (satisf < 0f) {
                        if (act == action) {
                            concept.dec(act, satisf);
                        } else {
                            concept.hypdec(act, satisf);
                        }
                    }
                }
                setElementAt(concept, i);
            }
        }
        if (meta != null) {
            meta.linkConcAct(action, satisf); // recursive
        }
    }

    /**
     * Checks whether all concepts in this KEB are stable (s equals 1).
     *
     * @return Whether all concepts are stable.
     */
    boolean isStable() {
        // An empty KEB counts as stable.
        for (int i = 0; i < size(); i++) {
            concept = (Concept) elementAt(i);
            if (concept.s != 1f) {
                return (false);
            }
        }
        return (true);
    }

    /**
     * A KEB needs at least two activated concepts to create a meta-concept.
     *
     * @return Number of concepts in this KEB with activity above noise.
     */
    int conceptsActive() {
        int concepts = 0;
        for (int i = 0; i < size(); i++) {
            concept = (Concept) elementAt(i);
            // The comparison is strict: activity equal to noise counts as inactive. MetaConcept
            // uses the same boundary when dropping parents.
            if (concept.a > noise) {
                concepts++;
            }
        }
        return (concepts);
    }

    /**
     * Assigns new noise level to whole KEB.
     *
     * @param n New noise level.
     */
    void updateNoise(float n) {
        noise = n;
        if (meta != null) {
            // This keeps a single noise level across all levels.
            meta.updateNoise(n);
        }
    }

    /**
     * Trims abstraction level in KEB, used when changing current animat's level.
     *
     * @param maxlev New maximum level for meta creation.
     */
    void trimlev(int maxlev) {
        maxlevs = maxlev;
        // The level that reaches the new maximum drops its meta and with it every level above;
        // lower levels only pass the limit on.
        if (level == maxlevs) {
            for (KEB k = meta; k != null; k = k.meta) anim.kons -= k.size();
            meta = null;
        } else if (meta != null) {
            meta.trimlev(maxlevs);
        }
    }

    /**
     * Aux method for getMessage.
     * Appends current value, activity and stability to each concept's message.
     */
    public void writeIniMsg() {
        for (int i = 0; i < size(); i++) {
            concept = (Concept) elementAt(i);
            // Text is appended on every call, so delIniMsg must run first or values repeat.
            concept.msg = concept.msg + "<v: " + Tools.str(concept.v) + ", a: " + Tools.str(concept.a) + ", s: " + Tools.str(concept.s) + "> ";
        }
    }

    /**
     * Aux method for getMessage.
     * Deletes initial messages from previous calls.
     */
    public void delIniMsg() {
        for (int i = 0; i < size(); i++) {
            concept = (Concept) elementAt(i);
            concept.msg = "";
        }
    }

    /**
     * This is for evaluation - seeing animat's internal state.
     * Recursively traverses KEBs and concepts, builds string with
     * internal properties.
     *
     * @return Description of concepts on this and higher levels.
     */
    public String getMessage() {
        String msg = "  CONCEPTS AT LEVEL " + level + ":\n";
        for (int i = 0; i < size(); i++) {
            concept = (Concept) elementAt(i);
            // Level 0 concepts are shown in mode 0, and higher levels in mode 1 with value,
            // activity, stability and radii.
            if (level > 0) {
                msg = msg + concept.show(1) + "\n";
            } else {
                msg = msg + concept.show(0) + "\n";
            }
        }
        if (meta != null) {
            msg = msg + meta.getMessage();
        }
        return (msg);
    }
}

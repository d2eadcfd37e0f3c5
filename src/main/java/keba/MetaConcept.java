package keba;

import keba.tools.Tools;

/**
 * A concept in KEB that abstracts a set of active concepts of the level
 * below (its parents). Its actions start as the average of the parents'
 * actions.
 *
 * @see Concept
 * @see KEB
 */
public class MetaConcept extends Concept {

    /**
     * These are copies of the active concepts of the level below, taken at creation; later changes
     * to that level do not reach them.
     */
    KEB parents; // concepts at the origin of this meta-concept
    float r1; // distance up to which parents match fully
    float r2; // distance from which parents don't match at all
    long t; // time this meta-concept was last updated

    /**
     * Creates new MetaConcept object without parents.
     *
     * @param lev  Abstraction level of this concept.
     */
    public MetaConcept(int lev) {
        super(lev);
        r1 = R1_INI;
        r2 = R2_INI;
        parents = null;
        t = 0;
    }

    /**
     * Creates new MetaConcept object abstracting the currently active
     * concepts of the given KEB. The parents are copies, so later changes
     * of the given KEB don't affect them.
     *
     * @param papas KEB that this concept is abstracting.
     * @param lev   Abstraction level of this concept.
     */
    public MetaConcept(KEB papas, int lev) {
        super("", 1f, lev);
        String n2 = "";
        r1 = R1_INI;
        r2 = R2_INI;
        t = papas.anim.time;

        // Removals below use removeElementAt, so these copies never enter the animat's concept
        // count.
        parents = new KEB(papas); // is making new objects instead of pointers
        // keep only active parents
        for (int i = parents.size()-1; i > -1; i--) {
            Concept c = (Concept)parents.elementAt(i);
            // This is the same boundary as KEB.conceptsActive: activity equal to noise counts as
            // inactive.
            if (c.a <= papas.noise) {
                parents.removeElementAt(i);
                continue;
            }
            // The loop walks from the end and prepends, so the name lists parents in their
            // original order, each as id|activity-.
            n2 = c.id + "|" + Tools.str(c.a, 3) + "-" + n2;
            for (int j = 0; j < acts.length; j++) {
                acts[j] += c.acts[j];
            }
        }
        n = n + n2;
        for (int j = 0; j < acts.length; j++) {
            acts[j] = acts[j] / (parents.size() + 1); // average of actions
        }

    }

    /**
     * Are all parents of this concept somewhere in KEB given.
     *
     * @param papas KEB to check in.
     * @return True if all parents of this meta concept are present in KEB given.
     */
    boolean areParents(KEB papas) {
        Concept c;
        for (int i = 0; i < parents.size(); i++) {
            c = (Concept)parents.elementAt(i);
            if (!isParent(c, papas)) {
                return (false);
            }
        }
        // With no parents this returns true.
        return (true);
    }

    /**
     * Is the given concept present in KEB given with similar activity.
     *
     * @param c     Concept to be checked.
     * @param papas Place to search in.
     * @return True if a concept with same id and activity closer than r2 is found.
     */
    boolean isParent(Concept c, KEB papas) {
        Concept c2;
        for (int i = 0; i < papas.size(); i++) {
            c2 = (Concept)papas.elementAt(i);
            // A match needs the same id and activity differing by less than r2. A parent at 0.9
            // matches 0.5 (a difference of 0.4) but not 0.4.
            if (c.id == c2.id && Math.abs(c.a - c2.a) < r2) {
                return (true);
            }
        }
        return (false);
    }

    /**
     * Are the active concepts of KEB given exactly the parents of this
     * meta-concept (active ones must be parents, inactive ones must not).
     *
     * @param papas KEB to check in.
     * @return True if active concepts match the parents.
     */
    boolean exactParents(KEB papas) {
        Concept c;

        for (int i = 0; i < papas.size(); i++) {
            c = (Concept)papas.elementAt(i);
            // The check is two-sided: active concepts must be parents and inactive ones must not.
            // Parents absent from papas are not checked.
            if (c.a > papas.noise) {
                if (!isExactParent(c)) {
                    return (false);
                }
            } else if (isExactParent(c)) {
                return (false);
            }
        }
        return (true);
    }

    /**
     * Is the given concept one of the parents of this meta-concept.
     *
     * @param c Concept to be checked.
     * @return True if a parent with same id and activity closer than r2 exists.
     */
    boolean isExactParent(Concept c) {
        Concept c2;

        for (int i = 0; i < parents.size(); i++) {
            c2 = (Concept)parents.elementAt(i);
            if (c.id == c2.id && Math.abs(c.a - c2.a) < r2) {
                return (true);
            }
        }
        return (false);
    }

    /**
     * Updates value of meta-concept from the distance between the values of
     * its parents and of the matching concepts in KEB given.
     *
     * @param papas KEB to be checked in.
     * @param time  Time of update.
     */
    void update(KEB papas, long time) {
        Concept c1, c2;
        float d = 0f;

        t = time;
        for (int i = 0; i < parents.size(); i++) {
            c1 = (Concept)parents.elementAt(i);
            for (int j = 0; j < papas.size(); j++) {
                c2 = (Concept)papas.elementAt(j);
                // A parent with no same-id concept in papas adds nothing to d.
                if (c1.id == c2.id) {
                    d += Math.pow(c1.v - c2.v, 2);
                }
            }
        }
        // d is the Euclidean distance between parent values and current same-id values. With r1
        // 0.15 and r2 0.45, d 0.3 gives v = 1 - 0.15/0.3 = 0.5.
        d = (float) Math.sqrt(d);
        if (d <= r1) {
            v = 1f;
        } else if (d >= r2) {
            v = 0f;
        } else {
            v = 1f - (d - r1) / (r2 - r1);
        }
        update(v);
    }

    /**
     * Gets concept's actual properties toghether with name as
     * a string to display.
     *
     * @param mode 1 also shows value, activity, stability and radii.
     * @return Concept's actual properties toghether with name as a string to display.
     */
    String show(int mode) {
        String str = new String(n + ". ");
        // Mode 1 adds value, activity, stability and both radii.
        if (mode == 1) {
            str = str + "v: " + Tools.str(v) + ", a: " + Tools.str(a) + ", s: " + Tools.str(s) + ", r1: " + Tools.str(r1) + ", r2: " + Tools.str(r2) + ",";
        }
        str = str + "act:";
        for (int i = 0; i < acts.length; i++) {
            str = str + " " + Tools.str(acts[i]);
        }
        str = str + " max:" + Tools.str(hyp_max);
        return (str);
    }
}

/*
 * Reads closed polygonal curves in 3D from text and lists where their projections cross in the xy
 * plane. The constructor splits the input into components at blank lines and turns each run of x y
 * z triples into a closed chain of segments. initData then reorients segments and records each
 * pair whose projections cross strictly inside both, noting which segment is higher in z and where
 * they meet. getGC walks the chains from segment 0, following each segment's end point to the
 * segment that starts there, and emits one row per crossing visit. getDataCorrectness reports
 * whether parsing and the crossing checks succeeded.
 */
package dev.app.knotBook;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class PlaneParser {
    /**
     * Becomes false when the token count is zero or not a multiple of 3, when a number cannot be
     * parsed, or when two segments have equal height at a crossing. Null or empty input leaves it
     * true with no segments.
     */
    private boolean maybeDataCorrect = true;

    /**
     * One segment per input point: each point starts a segment that ends at the next point of its
     * component, and the last point's segment ends at the component's first point.
     */
    private double[][][] polinoms;//polinoms[номер отрезка][0 - начало, 1 - конец][номер координаты]

    /**
     * Flat list of pairs: a segment's start point as concatenated x, y, z text, then the segment
     * index as an Integer. getGC finds a segment's end text here and reads the next element to get
     * the segment that follows.
     */
    private Vector basePointsPol = new Vector();

    /**
     * Maps an Integer segment index to a Vector that alternates a crossing's {x, y} point and its
     * Integer crossing number.
     */
    private Hashtable polCross = new Hashtable();

    /**
     * Component number of each segment, counting blank-line separated blocks from 0 in input
     * order.
     */
    private int[] component_polinom_rel;

    public PlaneParser(String polinomData) {
        if (polinomData == null || polinomData.equals("")) return;
        // Tokens are counted over the whole string, so the multiple-of-3 check covers all
        // components together.
        int tokenCount = (new StringTokenizer(polinomData)).countTokens();
        if (tokenCount % 3 != 0 || tokenCount == 0) {
            System.out.println("incorrect input data");
            maybeDataCorrect = false;
            return;
        }
        polinoms = new double[tokenCount / 3][2][3];
        component_polinom_rel = new int[tokenCount / 3];
        int cur_component = -1;
        // tok_number counts the tokens of earlier components, so (i + tok_number) / 3 maps this
        // component's tokens onto global segment rows.
        int tok_number = 0;
        while (!polinomData.equals("")) {
            int from_index = 0;
            StringTokenizer st;
            int stCount;
            // A blank line ends a component, and the rest is trimmed so that extra blank lines do
            // not produce empty blocks.
            int to_index = polinomData.indexOf("\n\n");
            if (to_index != -1) {
                st = new StringTokenizer(polinomData.substring(from_index, to_index));
                polinomData = polinomData.substring(to_index + 1).trim();
                cur_component++;
                stCount = st.countTokens();
            } else {
                st = new StringTokenizer(polinomData);
                stCount = st.countTokens();
                cur_component++;
                polinomData = "";
            }
            // x1 carries the current point. xFirst keeps the first point of the component so the
            // last segment can close back to it.
            double x1[] = new double[3];
            double xFirst[] = new double[3];
            try {
                xFirst[0] = x1[0] = Double.valueOf(st.nextToken()).doubleValue();
                xFirst[1] = x1[1] = Double.valueOf(st.nextToken()).doubleValue();
                xFirst[2] = x1[2] = Double.valueOf(st.nextToken()).doubleValue();
            } catch (NumberFormatException e) {
                System.out.println("incorrect input data");
                maybeDataCorrect = false;
                return;
            }
            // Token step i writes coordinate i % 3 of the current point as the start of segment (i
            // + tok_number - 3) / 3. It then reads the next token into the same coordinate and
            // stores it as that segment's end. The last three steps have no tokens left and close
            // the segment back to xFirst. Example: tokens 0 0 0 1 0 0 1 1 0 with tok_number 0 give
            // (0,0,0)-(1,0,0), (1,0,0)-(1,1,0) and (1,1,0)-(0,0,0).
            for (int i = 3; i < 3 + stCount; i++) {
                polinoms[(i + tok_number - 3) / 3][0][i % 3] = x1[i % 3];
                if (i < stCount) {
                    try {
                        x1[i % 3] = Double.valueOf(st.nextToken()).doubleValue();
                    } catch (NumberFormatException e) {
                        System.out.println("incorrect input data");
                        maybeDataCorrect = false;
                        return;
                    }
                    polinoms[(i + tok_number) / 3 - 1][1][i % 3] = x1[i % 3];
                } else polinoms[(i + tok_number) / 3 - 1][1][(i - stCount) % 3] = xFirst[(i - stCount) % 3];
                component_polinom_rel[(i + tok_number) / 3 - 1] = cur_component;
            }
            tok_number += stCount;
        }
        // Runs only after every component is parsed, because the crossing search compares segments
        // across components.
        initData();
    }

    /**
     * Compares each segment with every later one, so each pair is tested once. Returns false as
     * soon as two segments meet at the same interpolated height, keeping the crossings found so
     * far.
     */
    private boolean setCrossing() {
        int crossNum = -1;
        for (int i = 0; i < polinoms.length; i++) {
            double x1 = polinoms[i][0][0];
            double x2 = polinoms[i][1][0];
            double y1 = polinoms[i][0][1];
            double y2 = polinoms[i][1][1];
            double z1 = polinoms[i][0][2];
            double z2 = polinoms[i][1][2];
            // Start point as text with no separator, built the same way as the end-point text in
            // getGC so the two can match.
            String s = polinoms[i][0][0] + "" + polinoms[i][0][1] + "" + polinoms[i][0][2];
            basePointsPol.addElement(s);
            basePointsPol.addElement(new Integer(i));
            for (int j = i + 1; j < polinoms.length; j++) {
                double x3 = polinoms[j][0][0];
                double x4 = polinoms[j][1][0];
                double y3 = polinoms[j][0][1];
                double y4 = polinoms[j][1][1];
                double z3 = polinoms[j][0][2];
                double z4 = polinoms[j][1][2];
                // Parallel segments in the plane (cross product d of zero) do not cross.
                double d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
                if (d == 0) continue;
                // Segments that share an end point in the plane are skipped, so neighbours in a
                // chain never count as crossing.
                if ((x1 == x3 && y1 == y3) || (x1 == x4 && y1 == y4) || (x2 == x3 && y2 == y3) || (x2 == x4 && y2 == y4))
                    continue;
                double x = 0;
                double y = 0;
                double z1tmp;
                double z2tmp;
                // Intersection of the two lines through the segments, at t along the first segment
                // and at u along the second (0 at the start, 1 at the end).
                double t = ((x1 - x3) * (y3 - y4) - (y1 - y3) * (x3 - x4)) / d;
                double u = ((x1 - x3) * (y1 - y2) - (y1 - y3) * (x1 - x2)) / d;
                x = x1 + t * (x2 - x1);
                y = y1 + t * (y2 - y1);
                // Heights of both segments at the crossing, interpolated linearly along each.
                z1tmp = z1 + t * (z2 - z1);
                z2tmp = z3 + u * (z4 - z3);

                // Only crossings strictly inside both segments count, and the point checks also
                // drop a computed point that equals an end point.
                if ((0 < t) && (t < 1) && (0 < u) && (u < 1) &&
                        !(x == x1 && y == y1) && !(x == x2 && y == y2) && !(x == x3 && y == y3) && !(x == x4 && y == y4)) {
                    // Crossing numbers run 0, 1, 2 in discovery order and equal the index of the
                    // entry added to crossings, which getGC uses to look entries up.
                    crossNum++;
                    // Index 1 of each entry holds the segment with the greater height at the
                    // crossing and index 2 the other.
                    if (z2tmp < z1tmp) {
                        int[] tmp = {crossNum, i, j};
                        crossings.addElement(tmp);

                    } else if (z2tmp > z1tmp) {
                        int[] tmp = {crossNum, j, i};
                        crossings.addElement(tmp);
                    } else {
                        System.out.println("ERROR: incorrect crossing");
                        return false;
                    }
                    // Both segments get the same {x, y} array and number, so each crossing appears
                    // in two lists, one per segment.
                    Integer p1 = new Integer(i);
                    Integer p2 = new Integer(j);
                    Vector p1Vec = (Vector) polCross.get(p1);
                    Vector p2Vec = (Vector) polCross.get(p2);
                    if (p1Vec == null) p1Vec = new Vector();
                    if (p2Vec == null) p2Vec = new Vector();
                    double tmp1[] = {x, y};
                    p1Vec.addElement(tmp1);
                    p2Vec.addElement(tmp1);
                    p1Vec.addElement(new Integer(crossNum));
                    p2Vec.addElement(new Integer(crossNum));
                    polCross.put(p1, p1Vec);
                    polCross.put(p2, p2Vec);

                }
            }
        }
        return true;
    }

    /**
     * correctInput must run first: it can reverse segments in the plane, and setCrossing records
     * start points and crossing parameters from the segment ends as they then stand.
     */
    private void initData() {
        correctInput();
        if (!setCrossing()) maybeDataCorrect = false;
    }

    /**
     * Inserts a {"", "Component", ""} row before each recorded start index. counter shifts later
     * indexes by the rows already inserted, so starts {4, 9} become inserts at 4 and 10. Each row
     * is then written as its three strings joined, one row per line. vec itself is changed.
     */
    private String makeStringGC(Vector vec, int[] component_starts) {
        String s = "";
        if (component_starts != null) {
            int counter = 0;
            for (int i = 0; i < component_starts.length; i++) {
                String[] tmp = {"", "Component", ""};
                vec.insertElementAt(tmp, component_starts[i] + counter);
                counter++;
            }
        }
        int vecSize = vec.size();
        for (int i = 0; i < vecSize; i++) {
            String[] tmp = (String[]) vec.elementAt(i);
            s += (tmp[0] + tmp[1] + tmp[2] + "\n");
        }
        return s;
    }

    /**
     * For each segment i, scans later segments for one that shares an end point in the plane. If j
     * ends where i starts, or starts where i ends, they already run head to tail and the scan
     * stops. If j starts where i starts, the x and y of j's two ends are swapped so that j ends
     * there, and the scan stops.
     */
    private void correctInput() {
        double x1, x2, x3, x4, y1, y2, y3, y4;
        double[][] polTemp1, polTemp2;
        for (int i = 0; i < polinoms.length; i++) {
            polTemp1 = polinoms[i];
            for (int j = i + 1; j < polinoms.length; j++) {
                polTemp2 = polinoms[j];
                x1 = polTemp1[0][0];
                y1 = polTemp1[0][1];
                x2 = polTemp1[1][0];
                y2 = polTemp1[1][1];
                x3 = polTemp2[0][0];
                y3 = polTemp2[0][1];
                x4 = polTemp2[1][0];
                y4 = polTemp2[1][1];

                if ((x1 == x4 && y1 == y4) || (x3 == x2 && y3 == y2)) break;
                if (x1 == x3 && y1 == y3) {
                    polTemp2[0][0] = x4;
                    polTemp2[0][1] = y4;
                    polTemp2[1][0] = x3;
                    polTemp2[1][1] = y3;
                    break;
                }

            }
        }
    }

    public boolean getDataCorrectness() {
        return maybeDataCorrect;
    }

    /**
     * Returns the (point, number) pairs of vec in travel order along segment polNumber. They are
     * ordered by increasing x when the segment runs toward greater x and by decreasing x when it
     * runs the other way; vertical segments use y the same way. Each pair is appended and then
     * moved before the first earlier pair it precedes. vec is rearranged in step, so
     * vec.elementAt(j) stays equal to the pair at j in sortedVec.
     */
    private Vector crossingsSorted(Vector vec, int polNumber) {
        Vector sortedVec = new Vector();
        Object tt = new Object();
        double x1 = polinoms[polNumber][0][0];
        double x2 = polinoms[polNumber][1][0];
        double y1 = polinoms[polNumber][0][1];
        double y2 = polinoms[polNumber][1][1];
        // Pairs sit at steps of 2: element i is the double[] {x, y} and element i + 1 is its
        // Integer crossing number.
        for (int i = 0; i < vec.size(); i += 2) {
            sortedVec.addElement(vec.elementAt(i));
            sortedVec.addElement(vec.elementAt(i + 1));
            double[] numb1 = (double[]) vec.elementAt(i);
            for (int j = 0; j < sortedVec.size(); j += 2) {
                if (i != j) {
                    double[] numb2 = (double[]) vec.elementAt(j);
                    if (x1 > x2 && numb1[0] > numb2[0]) {
                        sortedVec.insertElementAt(numb1, j);
                        tt = vec.elementAt(i + 1);
                        sortedVec.insertElementAt(tt, j + 1);
                        // Moves the pair to slot j in vec as well: after the insert at j the old
                        // point sits at i + 1, and after the next insert the old number sits at i
                        // + 2.
                        vec.insertElementAt(numb1, j);
                        vec.removeElementAt(i + 1);
                        vec.insertElementAt(tt, j + 1);
                        vec.removeElementAt(i + 2);
                        // Drops the two copies appended at the top of this pass, which are now
                        // last in sortedVec.
                        int tmpInt = sortedVec.size();
                        sortedVec.removeElementAt(tmpInt - 1);
                        sortedVec.removeElementAt(tmpInt - 2);
                        break;
                    } else if (x1 < x2 && numb1[0] < numb2[0]) {
                        sortedVec.insertElementAt(numb1, j);
                        tt = vec.elementAt(i + 1);
                        sortedVec.insertElementAt(tt, j + 1);
                        vec.insertElementAt(numb1, j);
                        vec.removeElementAt(i + 1);
                        vec.insertElementAt(tt, j + 1);
                        vec.removeElementAt(i + 2);
                        int tmpInt = sortedVec.size();
                        sortedVec.removeElementAt(tmpInt - 1);
                        sortedVec.removeElementAt(tmpInt - 2);
                        break;
                    } else if (x1 == x2) {
                        if (y1 < y2 && numb1[1] < numb2[1]) {
                            sortedVec.insertElementAt(numb1, j);
                            tt = vec.elementAt(i + 1);
                            sortedVec.insertElementAt(tt, j + 1);
                            vec.insertElementAt(numb1, j);
                            vec.removeElementAt(i + 1);
                            vec.insertElementAt(tt, j + 1);
                            vec.removeElementAt(i + 2);
                            int tmpInt = sortedVec.size();
                            sortedVec.removeElementAt(tmpInt - 1);
                            sortedVec.removeElementAt(tmpInt - 2);
                            break;
                        } else if (y1 > y2 && numb1[1] > numb2[1]) {
                            sortedVec.insertElementAt(numb1, j);
                            tt = vec.elementAt(i + 1);
                            sortedVec.insertElementAt(tt, j + 1);
                            vec.insertElementAt(numb1, j);
                            vec.removeElementAt(i + 1);
                            vec.insertElementAt(tt, j + 1);
                            vec.removeElementAt(i + 2);
                            int tmpInt = sortedVec.size();
                            sortedVec.removeElementAt(tmpInt - 1);
                            sortedVec.removeElementAt(tmpInt - 2);
                            break;
                        } else if (y1 == y2) {
                            System.out.println("ERROR: impossible situation in PlaneParser");
                        }
                    }
                }
            }
        }
        return sortedVec;
    }

    /**
     * Returns "Trivial Knot" when no crossing was found. Otherwise each crossing is met twice,
     * once on each of its segments, so the walk stops after 2 * crossNum rows. Each row holds "+"
     * when the walking segment is the higher one and "-" otherwise, then an orientation mark, then
     * the crossing number.
     */
    public String getGC() {
        Vector stringVec = new Vector();
        int crossNum = crossings.size();
        System.out.println("crossNum = " + crossNum);
        if (crossNum == 0) {
            return "Trivial Knot";
        }
        int counter = 0;
        int j = 0;
        int firstComp = j;
        System.out.println("component_polinom_rel.length =" + component_polinom_rel.length);
        int curComponent = component_polinom_rel[j];
        int[] componentStart = null;
        // Maps a crossing number, as text, to the row index of its latest visit, so the second
        // visit can set the mark on both rows.
        Hashtable stringVecHash = new Hashtable();
        String tmpS;
        String[] st;
        do {
            double[][] t = polinoms[j];
            double x1, x2, y1, y2;
            // End-point text of segment j, built like the start-point keys in basePointsPol so the
            // next segment can be looked up.
            tmpS = t[1][0] + "" + t[1][1] + "" + t[1][2];
            x1 = t[0][0];
            x2 = t[1][0];
            y1 = t[0][1];
            y2 = t[1][1];
            Integer polN = new Integer(j);
            Vector crossingVec = (Vector) polCross.get(polN);
            if (crossingVec != null) {
                // Crossings are taken in the order segment j passes them, from its start to its
                // end.
                crossingVec = crossingsSorted(crossingVec, j);
                for (int z = 1; z < crossingVec.size(); z += 2) {
                    int crossingNumber = ((Integer) crossingVec.elementAt(z)).intValue();
                    int[] tt = (int[]) crossings.elementAt(crossingNumber);
                    st = new String[3];
                    st[2] = String.valueOf(tt[0]);
                    int tmpPolNum = -1;
                    // tt[1] is the higher segment, so walking on it gives "+". tmpPolNum is the
                    // other segment and is used for the orientation test.
                    if (tt[1] == j) {
                        tmpPolNum = tt[2];
                        st[0] = "+";
                    } else {
                        tmpPolNum = tt[1];
                        st[0] = "-";
                    }
                    st[1] = "";
                    Integer intTemp = (Integer) stringVecHash.get(String.valueOf(tt[0]));
                    if (intTemp != null) {
                        int intTemp1 = intTemp.intValue();
                        String[] tempStr = (String[]) stringVec.elementAt(intTemp1);
                        // Example: walking along +x, (x2 - x1, y2 - y1) = (1, 0), against a
                        // segment running along +y, (0, 1), the product is 1 * 1 - 0 * 0 = 1. That
                        // is not negative, so this row gets "<" and the earlier row gets ">".
                        double[][] t1 = polinoms[tmpPolNum];
                        // the sign of the cross product gives the orientation of the crossing
                        if (((x2 - x1) * (t1[1][1] - t1[0][1]) - (y2 - y1) * (t1[1][0] - t1[0][0])) < 0) {

                            st[1] = ">";
                            tempStr[1] = "<";
                        } else {
                            st[1] = "<";
                            tempStr[1] = ">";
                        }
                        stringVec.setElementAt(tempStr, intTemp1);
                    }
                    // Recorded after the check, so the first visit stores its row and the second
                    // visit finds it.
                    stringVecHash.put(String.valueOf(tt[0]), new Integer(counter));
                    stringVec.addElement(st);
                    counter++;
                    // Each crossing yields two rows, so 2 * crossNum rows means every crossing was
                    // visited on both of its segments.
                    if (counter >= 2 * crossNum) break;

                }
                if (counter >= 2 * crossNum) break;
            }
            // The segment that starts at this end point comes next, and basePointsPol holds its
            // index right after the matching text.
            int i = basePointsPol.indexOf(tmpS);
            j = ((Integer) basePointsPol.elementAt(i + 1)).intValue();
            // Back at the component's first segment, the walk moves to the first segment of the
            // next component number. It records the row count where that component's rows begin,
            // which makeStringGC turns into a "Component" line.
            if (j == firstComp) {
                for (int k = 0; k < component_polinom_rel.length; k++) {
                    if (component_polinom_rel[k] == (curComponent + 1)) {
                        curComponent = component_polinom_rel[k];
                        int lenTemp = 0;
                        if (componentStart != null) lenTemp = componentStart.length;
                        // Grows componentStart by one slot and copies the earlier starts into it.
                        int[] componentStartTemp = new int[lenTemp + 1];
                        for (int z = 0; z < lenTemp; z++) {
                            componentStartTemp[z] = componentStart[z];
                        }
                        componentStartTemp[lenTemp] = stringVec.size();
                        componentStart = componentStartTemp;
                        j = k;
                        firstComp = j;

                        break;
                    }
                }

            }

        } while (true);
        // Reached only through the breaks, once 2 * crossNum rows exist.
        return makeStringGC(stringVec, componentStart);
    }

    /**
     * Initialised with the other field initialisers before the constructor body runs, so
     * setCrossing can fill it from within the constructor.
     */
    private Vector crossings = new Vector();
}

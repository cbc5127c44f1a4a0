/*
 * Turns a Gauss code into a three-page book embedding of a knot diagram. decode splits the text
 * into components of signed, directed crossing occurrences and checks that every crossing occurs
 * exactly twice with opposite sign and direction. It then builds a four-slot neighbour table per
 * crossing and rejects tables whose face count gives a nonzero genus. makeKnotBook seeds a spine
 * from a crossing pair joined by two edges and keeps replacing spine points that stand for a
 * crossing slot by points for that crossing's other slots, through step24 and step35;
 * doReversePlanerTranslate then reads the finished spine into vertices and arcs. All state lives
 * in instance fields that nothing here clears, so a second decode on the same object builds on the
 * first call's data, and getStatus reports the last error.
 */
package dev.app.knotBook;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import jv.vecmath.PdVector;

public class DecoderGC {

    /**
     * One String[n][3] per component, each row holding the sign, the direction character and the
     * crossing name of one occurrence, in reading order.
     */
    private Vector s_data = new Vector();

    private String text = "";

    /**
     * Maps a crossing name to a String[12]. [0] is the name, and slot k (1 to 4) keeps at [2k-1]
     * the slot number it meets on the neighbouring crossing and at [2k] that neighbour's name.
     * [9], [10] and [11] hold the sign, direction and entry slot of the occurrence written last.
     */
    private Hashtable planeKnot;

    /**
     * Count of crossing names found by checkInputData.
     */
    private int numberOfCrossing = 0;

    /**
     * "ok" until a check fails, then a short message for the caller.
     */
    private String status = "ok";

    /**
     * Spine points as int[7]: [0] predecessor and [1] successor index (-1 at an end), [2] and [3]
     * the start point and page of the arc ending here, [4] and [5] the end point and page of the
     * arc starting here. [6] is the page value that selects the next step, with 0 meaning nothing
     * is left to do.
     */
    Vector t_point = new Vector();

    /**
     * Crossing name each spine point stands for, kept index-aligned with t_point, so every point
     * added there needs an entry here too.
     */
    Vector s_point = new Vector();

    /**
     * Slot number, as a string, that each spine point stands for on its crossing in s_point; also
     * index-aligned with t_point.
     */
    Vector rel_s_point = new Vector();

    /**
     * Names of crossings already expanded by step24; a neighbour found here already owns a spine
     * point that a new arc can join.
     */
    Vector deleted = new Vector();

    /**
     * Builds planeKnot by walking each component cyclically and wiring each occurrence to the next
     * one. A "<" occurrence leaves through slot 2 and is entered through slot 4; a ">" occurrence
     * leaves through slot 3 and is entered through slot 1. Each side records the other's slot
     * number, so for "+<a -<b" a's slot 2 gets ("4", b) and b's slot 4 gets ("2", a). Since
     * checked codes give every crossing one "<" and one ">" occurrence, all four slots end up
     * filled.
     */
    private Hashtable makePlaneRepresentation()
    {
        Hashtable planeRep = new Hashtable();
        int actLength = s_data.size();
        for(int d = 0; d < actLength; d++)
        {
            String[][] data = (String[][])s_data.elementAt(d);
            int size = data.length;
            String[] niceElement = new String[12];
            String[] niceElementNext = null;
            niceElement[0] = data[size - 1][2];
            for(int e = 0; e < size; e++)
            {
                // The last occurrence wraps round to the first, closing the component.
                int nextEle = e + 1;
                if(e == size - 1)
                    nextEle = 0;
                // Both entries are fetched from the table so the writes below add to what earlier
                // occurrences already stored for the same crossing.
                niceElement = (String[])planeRep.get(data[e][2]);
                niceElementNext = (String[])planeRep.get(data[nextEle][2]);
                if(niceElement == null)
                {
                    niceElement = new String[12];
                    niceElement[0] = data[e][2];
                }
                if(niceElementNext == null)
                {
                    niceElementNext = new String[12];
                    niceElementNext[0] = data[nextEle][2];
                }
                if(data[e][1].equals("<"))
                {
                    if(data[nextEle][1].equals("<"))
                    {
                        niceElement[3] = "4";
                        niceElement[4] = data[nextEle][2];
                        niceElementNext[7] = "2";
                        niceElementNext[8] = data[e][2];
                    } else
                    {
                        niceElement[3] = "1";
                        niceElement[4] = data[nextEle][2];
                        niceElementNext[1] = "2";
                        niceElementNext[2] = data[e][2];
                    }
                    // [11] is the slot through which this occurrence enters: 4 for "<".
                    niceElement[11] = "4";
                } else
                {
                    if(data[nextEle][1].equals("<"))
                    {
                        niceElement[5] = "4";
                        niceElement[6] = data[nextEle][2];
                        niceElementNext[7] = "3";
                        niceElementNext[8] = data[e][2];
                    } else
                    {
                        niceElement[5] = "1";
                        niceElement[6] = data[nextEle][2];
                        niceElementNext[1] = "3";
                        niceElementNext[2] = data[e][2];
                    }
                    // Entry slot 1 for ">".
                    niceElement[11] = "1";
                }
                niceElement[9] = data[e][0];
                niceElement[10] = data[e][1];
                // a crossing followed by itself: merge both entries
                if(niceElementNext[0].equals(niceElement[0]))
                {
                    for(int i = 0; i < niceElement.length; i++)
                        if(niceElement[i] != null)
                            niceElementNext[i] = niceElement[i];

                }
                // When both names are equal the second put wins, which is why the merge above
                // copies into niceElementNext.
                planeRep.put(niceElement[0], niceElement);
                planeRep.put(niceElementNext[0], niceElementNext);
            }

        }

        return planeRep;
    }

    /**
     * Inserts one new point next to index and then expands index through step24 with orig; the new
     * point's link uses the opposite page (1 and 2 swap). If index already has an incoming arc,
     * the new point is spliced in before index and takes that arc over, with its own arc to index
     * on the opposite page. Otherwise, if index has an outgoing arc, the new point is spliced in
     * after index as a copy whose incoming link points back to index. Either way index ends with
     * its incoming link on the new point, and its page and state set to the opposite page.
     */
    private int step35(int index, int orig)
    {
        int st2Orig = -1;
        if(orig == 1)
            st2Orig = 2;
        if(orig == 2)
            st2Orig = 1;
        // maxIndex + 1 is the index the new point receives when appended below.
        int maxIndex = t_point.size() - 1;
        int point_k[] = (int[])t_point.elementAt(index);
        if(point_k[2] != -1)
        {
            int point_n[] = (int[])t_point.elementAt(point_k[2]);
            point_n[4] = maxIndex + 1;
            t_point.setElementAt(point_n, point_k[2]);
            // The clone keeps index's predecessor and incoming arc, which now belong to the new
            // point.
            int point_z[] = point_k.clone();
            int point_l[] = (int[])t_point.elementAt(point_k[0]);
            point_l[1] = maxIndex + 1;
            t_point.setElementAt(point_l, point_k[0]);
            point_z[1] = index;
            point_z[4] = index;
            point_z[5] = st2Orig;
            t_point.addElement(point_z);
            point_k[0] = maxIndex + 1;
        } else
        if(point_k[4] != -1)
        {
            int point_z[] = point_k.clone();
            int point_l[] = (int[])t_point.elementAt(point_k[1]);
            point_l[0] = maxIndex + 1;
            t_point.setElementAt(point_l, point_k[1]);
            point_z[0] = index;
            point_z[2] = index;
            point_z[3] = st2Orig;
            t_point.addElement(point_z);
            point_k[1] = maxIndex + 1;
        }
        point_k[2] = maxIndex + 1;
        point_k[3] = st2Orig;
        point_k[6] = st2Orig;
        t_point.setElementAt(point_k, index);
        // Keeps s_point and rel_s_point aligned with t_point; the new point gets an empty name and
        // relation "-1".
        s_point.addElement("");
        rel_s_point.addElement("-1");
        return step24(index, orig);
    }

    /**
     * Seeds the spine with two points, point 0 before point 1, joined by an arc from 0 to 1 on
     * page 1, with point 1 in state 1. It then searches this component for a crossing whose two
     * neighbouring slots lead to one crossing that in turn links back to it through two slots. On
     * success the two crossings name points 0 and 1 and 1 is returned as the starting point;
     * otherwise -1 is returned.
     */
    private int intitialisation(String in_data[][])
    {
        int point_k[] = new int[7];
        point_k[1] = -1;
        point_k[3] = 1;
        point_k[4] = -1;
        point_k[6] = 1;
        int point_z[] = point_k;
        point_k = new int[7];
        point_k[0] = -1;
        point_k[1] = 1;
        point_k[2] = -1;
        point_k[4] = 1;
        point_k[5] = 1;
        t_point.addElement(point_k);
        t_point.addElement(point_z);
        int nMax = in_data.length;
        int n = 0;
        do
        {
            if(n >= nMax)
                break;
            String planePoint[] = (String[])planeKnot.get(in_data[n][2]);
            String planePointN = planePoint[0];
            String downNext = planePoint[2];
            String upNext = planePoint[4];
            String upNextSt2 = planePoint[6];
            String downNextSt2 = planePoint[8];
            // Case one: slots 2 and 3 lead to the same crossing, whose slots 1 and 4 both come
            // back here.
            if(upNext.equals(upNextSt2))
            {
                String planePointInner[] = (String[])planeKnot.get(upNextSt2);
                String inner1 = planePointInner[2];
                String inner2 = planePointInner[8];
                if(inner1.equals(inner2))
                    if(inner1.equals(planePointN))
                    {
                        s_point.addElement(inner1);
                        rel_s_point.addElement("2");
                        s_point.addElement(upNext);
                        rel_s_point.addElement("1");
                        return 1;
                    }
            }
            // Case two: slots 3 and 4 lead to the same crossing, whose slots 3 and 4 both come
            // back here.
            if(upNextSt2.equals(downNextSt2))
            {
                String planePointInner[] = (String[])planeKnot.get(upNextSt2);
                String inner1 = planePointInner[6];
                String inner2 = planePointInner[8];
                if(inner1.equals(inner2))
                    if(inner1.equals(planePointN))
                    {
                        s_point.addElement(inner2);
                        rel_s_point.addElement("3");
                        s_point.addElement(upNextSt2);
                        rel_s_point.addElement("4");
                        return 1;
                    }
            }
            // Case three: slots 1 and 2 lead to the same crossing, whose slots 1 and 2 both come
            // back here.
            if(upNext.equals(downNext))
            {
                String planePointInner[] = (String[])planeKnot.get(upNext);
                String inner1 = planePointInner[2];
                String inner2 = planePointInner[4];
                if(inner1.equals(inner2))
                    if(inner1.equals(planePointN))
                    {
                        s_point.addElement(inner1);
                        rel_s_point.addElement("2");
                        s_point.addElement(upNext);
                        rel_s_point.addElement("1");
                        return 1;
                    }
            }
            n++;
        } while(true);
        // No seeding pair: drop the two points added above, so the next component seeds afresh.
        t_point.setSize(t_point.size() - 2);
        return -1;
    }

    /**
     * Turns the spine into a PgKnotBook with 3 pages. The name "Trivial Knot" gives a fixed
     * two-vertex book with arcs from 0 to 1 on page 0 and from 1 to 0 on page 1. Otherwise each
     * spine point becomes one vertex, placed at spacing dist in spine order, and the base of one
     * arc to its [4] target on page [5].
     */
    private PgKnotBook doReversePlanerTranslate(String name)
    {
        PgKnotBook kob = new PgKnotBook();
        kob.setName(name);
        kob.setNumPages(3);
        if(name.equals("Trivial Knot"))
        {
            kob.setNumVertices(2, 1);
            kob.setNumArcs(2);
            kob.setVertex(0, new PdVector(0.0D));
            kob.setVertex(1, new PdVector(1.0D));
            PgKnotArc arc = new PgKnotArc();
            arc.setBase(0);
            arc.setEnd(1);
            arc.setPage(0);
            kob.setArc(0, arc);
            arc = new PgKnotArc();
            arc.setBase(1);
            arc.setEnd(0);
            arc.setPage(1);
            kob.setArc(1, arc);
            return kob;
        }
        int nMax = t_point.size();
        double dist = 1.0D;
        kob.setNumVertices(nMax, 1);
        PdVector vertices[] = new PdVector[nMax];
        Vector arcs = new Vector();
        int nON = 0;
        int n = 0;
        // newArray maps spine position to t_point index and newReasonArray does the reverse; a
        // chain 0, 2, 1 gives newArray {0,2,1} and newReasonArray {0,2,1}.
        int[] newArray = new int[nMax];
        int[] newReasonArray = new int[nMax];
        // follow the successor links to get the order of the points on the spine
        do
        {
            int pointK[] = (int[])t_point.elementAt(n);
            newArray[nON] = n;
            newReasonArray[n] = nON;
            nON++;
            if((n = pointK[1]) == -1)
                break;
        } while(true);
        for(int an = 0; an < nMax; an++)
        {
            vertices[an] = new PdVector(an * dist);
            int pointK[] = (int[])t_point.elementAt(newArray[an]);
            PgKnotArc arc = new PgKnotArc();
            arc.setBase(an);
            // The end index is translated to its spine position, so arcs refer to vertex numbers
            // rather than t_point indices.
            arc.setEnd(newReasonArray[pointK[4]]);
            arc.setPage(pointK[5]);
            arcs.addElement(arc);
        }

        kob.setVertices(vertices);
        int anz = arcs.size();
        kob.setNumArcs(anz);
        for(int an = 0; an < anz; an++)
            kob.setArc(an, (PgKnotArc)arcs.elementAt(an));

        return kob;
    }

    /**
     * Expansion with page 2.
     */
    private int step4(int index)
    {
        return step24(index, 2);
    }

    /**
     * Replaces the crossing slot that point index stands for by the crossing's three other slots:
     * point_1 is spliced in just before index, point_2 just after, and index itself takes the
     * third. p1, p2 and p3 index the neighbour names for those slots (slots 4, 2 and 3 by default,
     * or 3, 1 and 2 when index stands for slot 4), and p - 1 holds the slot met on that neighbour.
     * Returns point_1's index, so makeKnotBook continues from just before index.
     */
    private int step24(int index, int orig)
    {
        int point_k[] = (int[])t_point.elementAt(index);
        String point_n_string = (String)s_point.elementAt(index);
        String planePoint[] = (String[])planeKnot.get(point_n_string);
        // New points go to maxIndex + 1 (point_1) and maxIndex + 2 (point_2).
        int maxIndex = t_point.size() - 1;
        int point_n[] = (int[])t_point.elementAt(point_k[0]);
        // index's successor now follows point_2, and below, index's predecessor is followed by
        // point_1.
        if(point_k[1] != -1)
        {
            int point_n1[] = (int[])t_point.elementAt(point_k[1]);
            point_n1[0] = maxIndex + 2;
            t_point.setElementAt(point_n1, point_k[1]);
        }
        point_n[1] = maxIndex + 1;
        t_point.setElementAt(point_n, point_k[0]);
        int point_1[] = {
            point_k[0], index, -1, -1, -1, -1, -1
        };
        int point_2[] = new int[7];
        point_2[0] = index;
        point_2[1] = point_k[1];
        point_2[2] = -1;
        point_2[3] = -1;
        point_2[4] = -1;
        point_2[6] = -1;
        point_k[0] = maxIndex + 1;
        point_k[1] = maxIndex + 2;
        int p1 = 8;
        int p2 = 4;
        int p3 = 6;
        boolean iInn = true;
        // Relation "1": an arc runs from point_1 to point_2 on page orig; point_2 takes state orig
        // and point_1 state 0.
        if(((String)rel_s_point.elementAt(index)).equals("1"))
        {
            point_1[6] = 0;
            point_2[6] = orig;
            point_1[3] = 0;
            point_1[4] = maxIndex + 2;
            point_1[5] = orig;
            point_2[2] = maxIndex + 1;
            point_2[3] = orig;
            point_2[5] = 0;
        }
        // Relation "4": the arc runs the other way, from point_2 to point_1 on page orig, p1, p2
        // and p3 move to slots 3, 1 and 2, and iInn flips which end of a page-0 join below is the
        // new point.
        if(((String)rel_s_point.elementAt(index)).equals("4"))
        {
            iInn = false;
            point_1[6] = orig;
            point_2[6] = 0;
            p1 = 6;
            p2 = 2;
            p3 = 4;
            point_1[2] = maxIndex + 2;
            point_1[3] = orig;
            point_1[5] = 0;
            point_2[3] = 0;
            point_2[4] = maxIndex + 1;
            point_2[5] = orig;
        }
        // A neighbour already expanded, or the crossing itself, already has a point standing for
        // this crossing's slot p1 / 2 (p1 = 8 looks for relation "4"), so an arc on page 0 joins
        // that point to point_1.
        if(deleted.contains(planePoint[p1]) || point_n_string.equals(planePoint[p1]))
        {
            String rel = String.valueOf(p1 / 2);
            int tSize = t_point.size();
            for(int i = 0; i < tSize; i++)
            {
                String s_i_string = (String)s_point.elementAt(i);
                if(s_i_string.equals(planePoint[0]))
                {
                    String s_ins_rel_string = (String)rel_s_point.elementAt(i);
                    if(s_ins_rel_string.equals(rel))
                    {
                        int s_i[] = (int[])t_point.elementAt(i);
                        // With iInn the existing point i starts the new arc and point_1 ends it;
                        // otherwise point_1 starts it.
                        if(iInn)
                        {
                            point_1[2] = i;
                            s_i[4] = maxIndex + 1;
                            s_i[5] = 0;
                        } else
                        {
                            point_1[4] = i;
                            s_i[2] = maxIndex + 1;
                            s_i[3] = 0;
                        }
                        t_point.setElementAt(s_i, i);
                    }
                }
            }

        }
        if(deleted.contains(planePoint[p2]) || point_n_string.equals(planePoint[p2]))
        {
            String rel = String.valueOf(p2 / 2);
            int tSize = t_point.size();
            for(int i = 0; i < tSize; i++)
            {
                String s_i_string = (String)s_point.elementAt(i);
                if(s_i_string.equals(planePoint[0]))
                {
                    String s_ins_rel_string = (String)rel_s_point.elementAt(i);
                    if(s_ins_rel_string.equals(rel))
                    {
                        int s_i[] = (int[])t_point.elementAt(i);
                        // With iInn point_2 starts the arc to the existing point i; otherwise i
                        // starts it.
                        if(iInn)
                        {
                            point_2[4] = i;
                            s_i[2] = maxIndex + 2;
                            s_i[3] = 0;
                        } else
                        {
                            point_2[2] = i;
                            s_i[4] = maxIndex + 2;
                            s_i[5] = 0;
                        }
                        t_point.setElementAt(s_i, i);
                    }
                }
            }

        }
        // The new points are appended only now, so the two searches above scan the spine as it was
        // before this call.
        t_point.addElement(point_1);
        t_point.addElement(point_2);
        // Each new point stands for the neighbour across its slot and the slot met there; p1 = 8
        // reads the name at [8] and the slot number at [7].
        s_point.addElement(planePoint[p1]);
        s_point.addElement(planePoint[p2]);
        rel_s_point.addElement(planePoint[p1 - 1]);
        rel_s_point.addElement(planePoint[p2 - 1]);
        // Third slot: either index gets a page-0 arc to the existing point, or index is renamed to
        // stand for that neighbour slot.
        if(deleted.contains(planePoint[p3]) || point_n_string.equals(planePoint[p3]))
        {
            String rel = String.valueOf(p3 / 2);
            int tSize = t_point.size();
            for(int i = 0; i < tSize; i++)
            {
                String s_i_string = (String)s_point.elementAt(i);
                if(s_i_string.equals(planePoint[0]))
                {
                    String s_ins_rel_string = (String)rel_s_point.elementAt(i);
                    if(s_ins_rel_string.equals(rel))
                    {
                        int s_i[] = (int[])t_point.elementAt(i);
                        s_i[2] = index;
                        s_i[3] = 0;
                        t_point.setElementAt(s_i, i);
                        point_k[4] = i;
                        point_k[5] = 0;
                    }
                }
            }

        } else
        {
            s_point.setElementAt(planePoint[p3], index);
            rel_s_point.setElementAt(planePoint[p3 - 1], index);
        }
        t_point.setElementAt(point_k, index);
        // Recording the crossing stops makeKnotBook from expanding it again and lets later
        // expansions find its points.
        deleted.addElement(point_n_string);
        return maxIndex + 1;
    }

    /**
     * Traces every face loop of the table and accepts it only if the Euler count gives genus 0.
     * travers marks visited (crossing, slot) pairs, and each loop moves to the neighbour across
     * the slot and picks the next slot with getLoopsIndex. With c = nuPa / 2 crossings, 2c edges
     * and degree faces, genus is 0.5 * (c - degree) + 1, so c = 3 needs 5 faces. Otherwise status
     * gets the genus and false is returned, as it also is when getLoopsIndex finds no turn.
     */
    private boolean checkPlaneRepresentation(Hashtable planeRep)
    {
        int degree = 0;
        int nuPa = 0;
        Hashtable travers = new Hashtable();
        int actLength = s_data.size();
        int p = 0;
        do
        {
            if(p >= actLength)
                break;
            String data[][] = (String[][])s_data.elementAt(p);
            int size = data.length;
            // nuPa counts occurrences, which is twice the number of crossings.
            nuPa += size;
            for(int n = 0; n < size; n++)
            {
                String point_n_string = data[n][2];
                // trace the face loops leaving in each of the four directions
                int start = 0;
                while(start < 4)
                {
                    int pSt2 = start + 1;
                    do
                    {
                        byte tra_byte[] = (byte[])travers.get(point_n_string);
                        // A slot already visited ends the loop; its counter goes up, but only
                        // whether it is above 0 is tested.
                        if(tra_byte != null && tra_byte[pSt2] > 0)
                        {
                            tra_byte[pSt2]++;
                            break;
                        }
                        // Only the first step of a loop from an unvisited start slot counts a new
                        // face.
                        if(point_n_string.equals(data[n][2]) && start + 1 == pSt2)
                            degree++;
                        if(tra_byte == null)
                            tra_byte = new byte[5];
                        tra_byte[pSt2] = 1;
                        travers.put(point_n_string, tra_byte);
                        String planePoint[] = (String[])planeRep.get(point_n_string);
                        // planePoint[pSt2 * 2] is the neighbour across slot pSt2, and [pSt2 * 2 -
                        // 1] is the slot met there, which getLoopsIndex turns into the slot to
                        // leave from.
                        String point_nNext = planePoint[pSt2 * 2];
                        pSt2 = getLoopsIndex(String.valueOf(pSt2), ((String[])planeRep.get(point_n_string))[pSt2 * 2 - 1], pSt2);
                        if(pSt2 == -1)
                        {
                            System.out.println("Error in check planar representation");
                            return false;
                        }
                        point_n_string = point_nNext;
                    } while(true);
                    start++;
                }
            }

            p++;
        } while(true);
        double genus = 0.5D * (0.5D * nuPa - degree) + 1.0D;
        if(genus == 0.0D)
        {
            return true;
        } else
        {
            status = "genus " + genus;
            return false;
        }
    }

    /**
     * Expansion with page 1.
     */
    private int step2(int index)
    {
        return step24(index, 1);
    }

    /**
     * Returns the book for gauss_code, or null with status set. The text is lowercased and cut at
     * each "component" keyword, the rest of the keyword's line is skipped, and each whitespace
     * token reads as sign, direction and name, so "+<12" gives "+", "<", "12". The exact text
     * "Trivial Knot" skips parsing, and the name "Trivial Knot" also yields the trivial book once
     * the checks pass.
     */
    public PgKnotBook decode(String gauss_code, String name)
    {
        if(gauss_code.equals("Trivial Knot"))
            return makeKnotBook("Trivial Knot");
        String keyword = "component";
        gauss_code = gauss_code.toLowerCase();
        String data = gauss_code;
        int number = 0;
        // Each round takes the text up to the next keyword, then continues from the newline after
        // it; with no newline left, parsing ends.
        while(data.length() != 0) 
        {
            int match = data.indexOf(keyword);
            if(match == -1)
                match = data.length();
            String object_data = data.substring(0, match);
            if(!object_data.trim().equals(""))
            {
                StringTokenizer tokens = new StringTokenizer(object_data, " \t\n");
                int z = tokens.countTokens();
                String object_data1[][] = new String[z][3];
                for(int i = 0; i < z; i++)
                {
                    String ins = tokens.nextToken();
                    // Tokens shorter than 3 characters have no name part.
                    if(ins.length() < 3)
                    {
                        status = "incorrect data format";
                        return null;
                    }
                    object_data1[i][0] = ins.substring(0, 1);
                    object_data1[i][1] = ins.substring(1, 2);
                    object_data1[i][2] = ins.substring(2);
                }

                // number is the total occurrence count that checkInputData sizes its array by.
                number += object_data1.length;
                s_data.addElement(object_data1);
            }
            match = data.indexOf("\n", match);
            if(match > 0)
                data = data.substring(match);
            else
                data = "";
        }
        boolean check = checkInputData(number);
        if(!check)
        {
            status = "incorrect gauss code";
            return null;
        }
        planeKnot = makePlaneRepresentation();
        // planeKnot stays set even when the genus check fails.
        check = check && checkPlaneRepresentation(planeKnot);
        if(!check)
            return null;
        else
            return makeKnotBook(name);
    }

    /**
     * Follows the successor link; -1 means point was the last point on the spine.
     */
    private int step1(int point)
    {
        int point_n[] = (int[])t_point.elementAt(point);
        return point_n[1];
    }

    /**
     * Debug dump of t_point, one row per point; values 0 to 9 get an extra space so columns line
     * up with two-character values such as -1.
     */
    private void printPoints()
    {
        for(int n = 0; n < t_point.size(); n++)
        {
            int point_n[] = (int[])t_point.elementAt(n);
            System.out.print("point " + n + "    ");
            if(n < 10)
                System.out.print(" ");
            for(int z = 0; z < point_n.length; z++)
                if(point_n[z] >= 0 && point_n[z] <= 9)
                    System.out.print("    " + point_n[z]);
                else
                    System.out.print("   " + point_n[z]);

            System.out.println();
        }

    }

    /**
     * Seeds from the first component that initialisation can start, then walks the spine from
     * point 1. Each step reads the crossing's sign [9], whether the point stands for the entry
     * slot [11], and the point's state [6]. Sign "-" with the entry slot, or "+" without it, picks
     * step2 for state 2 and step3 for state 1; the other combinations pick step5 for state 2 and
     * step4 for state 1. Points of expanded crossings or in state 0 are passed via their successor
     * until the spine ends.
     */
    private PgKnotBook makeKnotBook(String name)
    {
        if(name.equals("Trivial Knot"))
            return doReversePlanerTranslate(name);
        String point_n_string = null;
        int point = 0;
        int components = s_data.size();
        for(int i = 0; i < components; i++)
        {
            String data[][] = (String[][])s_data.elementAt(i);
            // A failing component removes its two seed points, so the next one starts again from
            // index 0.
            point = intitialisation(data);
            if(point == 1)
                break;
        }

        if(point == -1)
        {
            status = "can't intialize translation";
            System.out.println("Initialisatin faled");
            return null;
        }
        boolean endFound = false;
        do
        {
            point_n_string = (String)s_point.elementAt(point);
            String planePoint[] = (String[])planeKnot.get(point_n_string);
            int point_n[] = (int[])t_point.elementAt(point);
            boolean step2 = false;
            boolean step3 = false;
            boolean step4 = false;
            boolean step5 = false;
            if((planePoint[9].equals("-") && planePoint[11].equals(rel_s_point.elementAt(point)) && point_n[6] == 2) || (planePoint[9].equals("+") && !planePoint[11].equals(rel_s_point.elementAt(point)) && point_n[6] == 2))
                step2 = true;
            if((planePoint[9].equals("-") && planePoint[11].equals(rel_s_point.elementAt(point)) && point_n[6] == 1) || (planePoint[9].equals("+") && !planePoint[11].equals(rel_s_point.elementAt(point)) && point_n[6] == 1))
                step3 = true;
            if((planePoint[9].equals("+") && planePoint[11].equals(rel_s_point.elementAt(point)) && point_n[6] == 1) || (planePoint[9].equals("-") && !planePoint[11].equals(rel_s_point.elementAt(point)) && point_n[6] == 1))
                step4 = true;
            if((planePoint[9].equals("+") && planePoint[11].equals(rel_s_point.elementAt(point)) && point_n[6] == 2) || (planePoint[9].equals("-") && !planePoint[11].equals(rel_s_point.elementAt(point)) && point_n[6] == 2))
                step5 = true;
            // Checked before the four steps so an expanded crossing is never expanded twice.
            if(deleted.contains(point_n_string) || point_n[6] == 0)
            {
                if((point = step1(point)) == -1)
                {
                    endFound = true;
                    break;
                }
            } else
            if(step2)
                point = step2(point);
            else
            if(step3)
                point = step3(point);
            else
            if(step4)
                point = step4(point);
            else
            if(step5)
                point = step5(point);
        } while(true);
        if(endFound)
            return doReversePlanerTranslate(name);
        else
            return null;
    }

    /**
     * Flattens all components into total and checks each occurrence: sign "+" or "-", direction
     * ">" or "<", and at most one later occurrence of the same name, differing in both sign and
     * direction, so a third occurrence fails. du counts occurrences that have such a partner, so 2
     * * du == branches holds only when no name occurs just once. For example, "+<1 ->1" gives du 1
     * and branches 2, but "+<1 ->1 +<2" gives du 1 and branches 3 and fails.
     */
    private boolean checkInputData(int number)
    {
        boolean get_out = false;
        int du = 0;
        int length = s_data.size();
        int branches = 0;
        String total[][] = new String[number][3];
        for(int i = 0; i < length; i++)
        {
            String data[][] = (String[][])s_data.elementAt(i);
            for(int z = 0; z < data.length; z++)
                total[z + branches] = data[z].clone();

            branches += data.length;
        }

        int size = total.length;
        for(int n = 0; n < size; n++)
        {
            boolean isThere = false;
            int check = 0;
            if(!total[n][0].equals("+") && !total[n][0].equals("-"))
            {
                get_out = true;
                break;
            }
            if(!total[n][1].equals(">") && !total[n][1].equals("<"))
            {
                get_out = true;
                break;
            }
            // each crossing must appear exactly once more, with opposite sign and direction
            for(int i = n + 1; i < size; i++)
            {
                if(!total[n][2].equals(total[i][2]))
                    continue;
                isThere = true;
                if(total[n][0].equals(total[i][0]) || total[n][1].equals(total[i][1]))
                {
                    get_out = true;
                    break;
                }
                if(++check <= 1)
                    continue;
                get_out = true;
                break;
            }

            if(get_out)
                break;
            if(isThere)
                du++;
        }

        if(get_out)
            return false;
        numberOfCrossing = du;
        if(2 * du != branches)
            return false;
        else
            return true;
    }

    /**
     * Insertion plus expansion with orig 2; the inserted point's link uses page 1.
     */
    private int step5(int index)
    {
        return step35(index, 2);
    }

    /**
     * "ok" after success, otherwise the last failure message.
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * Picks the slot to leave from when a face loop arrives on a crossing: a is the slot left, as
     * a string, b is the slot met on the neighbour, and st5 is the slot left, as a number. The
     * table is keyed by the unordered pair {a, b} and st5, so leaving slot 1 and meeting slot 2
     * continues from slot 3. Returns -1 when a equals b or no entry applies.
     */
    private byte getLoopsIndex(String a, String b, int st5)
    {
        if(a.equals(b))
            return -1;
        if(a.equals("1") && b.equals("2") || a.equals("2") && b.equals("1"))
        {
            if(st5 == 1)
                return 3;
            if(st5 == 3)
                return 1;
            if(st5 == 2)
                return 2;
        }
        if(a.equals("1") && b.equals("3") || a.equals("3") && b.equals("1"))
        {
            if(st5 == 2)
                return 3;
            if(st5 == 3)
                return 2;
            if(st5 == 1)
                return 4;
            if(st5 == 4)
                return 1;
        }
        if(a.equals("1") && b.equals("4") || a.equals("4") && b.equals("1"))
        {
            if(st5 == 1)
                return 1;
            if(st5 == 2)
                return 4;
            if(st5 == 4)
                return 2;
        }
        if(a.equals("2") && b.equals("3") || a.equals("3") && b.equals("2"))
        {
            if(st5 == 2)
                return 4;
            if(st5 == 4)
                return 2;
            if(st5 == 3)
                return 3;
        }
        if(a.equals("2") && b.equals("4") || a.equals("4") && b.equals("2"))
        {
            if(st5 == 1)
                return 2;
            if(st5 == 2)
                return 1;
            if(st5 == 3)
                return 4;
            if(st5 == 4)
                return 3;
        }
        if(a.equals("3") && b.equals("4") || a.equals("4") && b.equals("3"))
        {
            if(st5 == 1)
                return 3;
            if(st5 == 3)
                return 1;
            if(st5 == 4)
                return 4;
        }
        return -1;
    }

    /**
     * Insertion plus expansion with orig 1; the inserted point's link uses page 2.
     */
    private int step3(int index)
    {
        return step35(index, 1);
    }
}

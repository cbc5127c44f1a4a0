/*
 * Repeatedly simplifies a knot stored as a list of points, each an int[4] whose slots 0 to 2 mark
 * arc ends on three pages (1 at the lower index, -1 at the higher) and whose slot 3 holds a page
 * number. move drives the passes: from a start point it takes the page in slot 3, and doFindPath
 * follows arcs on the other two pages through points with no mark on that page. If inner points
 * were found, doDeletePath removes them and doRemoveSimpleArcs collapses arcs between neighbouring
 * points. Unless the two ends got joined directly, doFindSpecialPath searches generation by
 * generation for a new route through the other two pages, and doPutSpecialPath inserts points and
 * arcs along it. All methods share the field path, whose start, end and special point indices
 * every insertion or removal must shift; passes stop once the point count has stayed the same for
 * more than half the points.
 */
package dev.app.knotBook;

import java.util.Vector;

/**
 * Simplifies a booknot: paths lying on one page are found, deleted together
 * with the simple arcs left behind and then put back as a short path through
 * the two other pages. This is repeated until the knot stops changing.
 */
public class CombineMoves extends BooknotMatrix {
    /**
     * The path being processed in the current pass; move replaces it each pass, and every method
     * that inserts or removes points shifts its start, end and special point indices so they keep
     * naming the same points.
     */
    protected BooknotPath path;
    /**
     * Point count taken when move starts.
     */
    int initialSize;
    /**
     * Returned by getResult; starts as true.
     */
    boolean result = true;

    /**
     * Inserts two empty points next to dir1, draws the arc from p1 to one of them on page sign2,
     * and reroutes the original dir1's arc on the third page through the other new point, which is
     * joined to dir1 on path.page. Returns the index of the point that received p1's arc, so the
     * caller can continue the route from it.
     */
    protected int insertArcType1(int p1, int dir1, int sign2) {
        // dd is 0 when the arc can end exactly at dir1 and 1 when only the point after dir1 works;
        // it decides whether the new pair goes before or after dir1.
        int dd = isPossibleArc(p1, dir1, sign2) ? 0 : 1;
        if (!(isPossibleArc(p1, dir1, sign2) || isPossibleArc(p1, dir1 + 1,
                sign2)))
            System.out
                    .println("Error in insertArcType1 : the arc is impossible");

        // Both inserts use the same index, so the first new point is pushed up by the second; the
        // original dir1 ends up at dir1 + 2 when dd is 0 and stays at dir1 when dd is 1.
        for (int i = 0; i < 2; i++) {
            m_vPoints.insertElementAt(new int[4], dir1 + dd);
        }
        path.end = (path.end < dir1 ? path.end : path.end + 2);
        path.start = (path.start < dir1 ? path.start : path.start + 2);
        p1 = (p1 < dir1 ? p1 : p1 + 2);
        // A special point equal to dir1 is moved by one onto the inserted point this method
        // returns, so later steps route through it; larger indices move up by two.
        for (int i = 0; i < path.special_points.size(); i++) {
            int k = ((int[]) path.special_points.elementAt(i))[0];
            if (dir1 == k)
                ((int[]) path.special_points.elementAt(i))[0]++;
            else
                ((int[]) path.special_points.elementAt(i))[0] = (k < dir1 ? k
                        : k + 2);
        }
        // dir1 now names the inserted point next to the original: the first new point when dd is
        // 1, the second when dd is 0.
        dir1++;
        doPutArc(p1, dir1, sign2);
        // p2 is the original dir1 point and p3 the other new point in either case; for example
        // with dir1 = 5 and dd = 0 the new points are 5 and 6, dir1 becomes 6, p2 = 7 and p3 = 5.
        int p2 = dir1 + 1 - 2 * dd;
        int p3 = dir1 + 2 * dd - 1;
        // sign2 is path.page plus 1 or 2 modulo 3, so this gives the remaining page; with
        // path.page 0 and sign2 1 it is (0 - 1 + 3) % 3 = 2.
        int sign = (2 * path.page - sign2 + 3) % 3;
        int ppp = getArcEnd(p2, sign);
        doDeleteArc(p2, ppp, sign);
        // The argument order of both new arcs is chosen from p2's slot 3, and is reversed for both
        // when it is not sign2.
        if (((int[]) m_vPoints.elementAt(p2))[3] == sign2) {
            doPutArc(p2, p3, path.page);
            doPutArc(p3, ppp, sign);
        } else {
            doPutArc(p3, p2, path.page);
            doPutArc(ppp, p3, sign);
        }

        return dir1;
    }

    /**
     * Debug dump of a four-level boolean table, one block per pair of outer indices.
     */
    protected void printArray(boolean[][][][] str) {
        for (int i = 0; i < str.length; i++) {
            for (int j = 0; j < str[i].length; j++) {
                System.out.println("M[" + i + "][" + j + "]  :  ");
                for (int k = 0; k < str[i][j].length; k++) {
                    // true gets one extra space so it lines up with the longer false.
                    for (int l = 0; l < str[i][j][k].length; l++)
                        if (str[i][j][k][l])
                            System.out.print(str[i][j][k][l] + "   ");
                        else
                            System.out.print(str[i][j][k][l] + "  ");
                    System.out.println();
                }
            }
        }
    }

    protected void printArray(boolean[][] str) {
        for (int i = 0; i < str.length; i++) {
            for (int j = 0; j < str[i].length; j++)
                System.out.print(str[i][j] + "  ");
            System.out.println();
        }
    }

    /**
     * Debug dump of a four-level int table such as the predecessor table of doFindSpecialPath.
     */
    protected void printArray(int[][][][] s) {
        for (int i = 0; i < s.length; i++) {
            for (int j = 0; j < s[i].length; j++) {
                System.out.println("S[" + i + "][" + j + "]  :  ");
                for (int k = 0; k < s[i][j].length; k++) {
                    // Negative values get one space less so the minus sign keeps the columns
                    // aligned.
                    for (int l = 0; l < s[i][j][k].length; l++)
                        if (s[i][j][k][l] < 0)
                            System.out.print(s[i][j][k][l] + "  ");
                        else
                            System.out.print(s[i][j][k][l] + "   ");
                    System.out.println();
                }
            }
        }
    }

    protected void printArray(int[][] s) {
        for (int i = 0; i < s.length; i++) {
            for (int j = 0; j < s[i].length; j++)
                System.out.print(s[i][j] + "  ");
            System.out.println();
        }
    }

    /**
     * In this method we try to delete the page arc, going from dir1 to p2. We
     * succeed deleting it with moving the endpond of the next one.
     *
     * @return dir1 and the number of removed points
     */
    protected int[] doRemoveArc(int dir1, int p2, int sign) {
        // Precondition: p2 is the point right after dir1 and the arc on page sign from dir1 ends
        // at p2; otherwise nothing changes and the count returned is 0.
        if ((dir1 + 1 != p2) || (p2 != getArcEnd(dir1, sign))) {
            System.out
                    .println("Error in doRemoveArc() : arguments values are not correct");
            return new int[] { dir1, 0 };
        }
        // First case: one of the two other pages has a mark at p2 but none at dir1, so dir1 can
        // take over p2's arc on that page and p2 can go.
        if (((((int[]) m_vPoints.elementAt(dir1))[(sign + 1) % 3] == 0) && ((int[]) m_vPoints
                .elementAt(p2))[(sign + 1) % 3] != 0)
                || (((((int[]) m_vPoints.elementAt(dir1))[(sign + 2) % 3] == 0) && ((int[]) m_vPoints
                        .elementAt(p2))[(sign + 2) % 3] != 0))) {
            // ind selects that page as sign + ind; dir1 copies p2's 1 or -1 unchanged, which stays
            // valid because p2 is adjacent and its removal keeps dir1 in the same order relative
            // to every other point.
            int ind = (((int[]) m_vPoints.elementAt(dir1))[(sign + 1) % 3] == 0 ? 1
                    : 2);
            ((int[]) m_vPoints.elementAt(dir1))[(sign + ind) % 3] = ((int[]) m_vPoints
                    .elementAt(p2))[(sign + ind) % 3];
            ((int[]) m_vPoints.elementAt(dir1))[sign] = 0;
            // If dir1's slot 3 pointed at the removed arc's page it is moved to the page dir1 just
            // took over.
            if (((int[]) m_vPoints.elementAt(dir1))[3] == sign)
                ((int[]) m_vPoints.elementAt(dir1))[3] = (sign + ind) % 3;

            // Only points after dir1 shift down, so path indices above dir1 drop by one; a path
            // end at p2 lands on dir1.
            m_vPoints.removeElementAt(p2);
            int[] res = { dir1, 1 };
            path.start = (path.start > dir1 ? path.start - 1 : path.start);
            path.end = (path.end > dir1 ? path.end - 1 : path.end);
            return res;
        }
        // Second case: dir1 and p2 both lack a mark on the same other page, so each has its
        // remaining arc on the one page left, forming a chain pp_2, dir1, p2, pp_3 that is
        // replaced by a single arc from pp_2 to pp_3.
        if ((((((int[]) m_vPoints.elementAt(dir1))[(sign + 1) % 3] == 0) && ((int[]) m_vPoints
                .elementAt(p2))[(sign + 1) % 3] == 0))
                || ((((int[]) m_vPoints.elementAt(dir1))[(sign + 2) % 3] == 0) && ((int[]) m_vPoints
                        .elementAt(p2))[(sign + 2) % 3] == 0)) {
            // Here ind picks the page both points still use, the opposite choice from the first
            // case.
            int ind = (((int[]) m_vPoints.elementAt(dir1))[(sign + 1) % 3] == 0 ? 2
                    : 1);
            int pp_2 = getArcEnd(dir1, (sign + ind) % 3);
            // If dir1's remaining arc also ends at p2, the two points are joined on two pages and
            // are left alone.
            if (pp_2 == p2)
                return (new int[] { dir1, 0 });
            int pp_3 = getArcEnd(p2, (sign + ind) % 3);

            // A path end on either removed point moves to pp_2, which takes its place in the
            // chain.
            path.start = ((path.start != dir1 && path.start != p2) ? path.start
                    : pp_2);
            path.end = ((path.end != dir1 && path.end != p2) ? path.end : pp_2);

            // Then every index above p2 drops by two, because both dir1 and p2 are removed.
            path.start = (path.start > p2 ? path.start - 2 : path.start);
            path.end = (path.end > p2 ? path.end - 2 : path.end);
            // The marks are 1 at the lower index and -1 at the higher, so the two ends are sorted
            // first; they are written before removal, which works because neither is dir1 or p2
            // and the int arrays move with their points.
            if (pp_2 > pp_3) {
                int temp = pp_2;
                pp_2 = pp_3;
                pp_3 = temp;
            }
            ((int[]) m_vPoints.elementAt(pp_2))[(sign + ind) % 3] = 1;
            ((int[]) m_vPoints.elementAt(pp_3))[(sign + ind) % 3] = -1;

            // After dir1 is removed, p2 has moved down to p2 - 1.
            m_vPoints.removeElementAt(dir1);
            m_vPoints.removeElementAt(p2 - 1);
            return (new int[] { dir1, 2 });
        }
        // Neither pattern matched; the arc stays and the count is 0.
        return (new int[] { dir1, 0 });
    }

    /**
     * Removes the point path.end together with its arc on path.page, then keeps removing points
     * along the knot from the far end of that arc until it reaches a point whose remaining arc is
     * on path.page; that point becomes the new path.end.
     */
    protected void doDeletePathEnd() {
        int p2 = getArcEnd(path.end, path.page);
        int dd = 0;
        doDeleteArc(path.end, p2, path.page);
        m_vPoints.removeElementAt(path.end);

        // path.start shifts down only when it lies above the removed index; dd is the arc's far
        // end adjusted the same way.
        path.start = (path.start < path.end ? path.start : path.start - 1);
        dd = (p2 < path.end ? p2 : p2 - 1);
        // pp is the other page on which dd still has a mark, checking path.page + 1 first.
        int pp = (((((int[]) m_vPoints.elementAt(dd))[(path.page + 1) % 3] != 0)) ? (path.page + 1) % 3
                : (path.page + 2) % 3);
        while (pp != path.page) {
            int p3 = getArcEnd(dd, pp);
            doDeleteArc(dd, p3, pp);
            m_vPoints.removeElementAt(dd);
            path.start = (path.start < dd ? path.start : path.start - 1);
            dd = (p3 < dd ? p3 : p3 - 1);
            // After the arc just followed is deleted, the next page is looked up at the new dd
            // starting from pp + 1; reaching path.page ends the walk.
            pp = (((((int[]) m_vPoints.elementAt(dd))[(pp + 1) % 3] != 0)) ? (pp + 1) % 3
                    : (pp + 2) % 3);
        }
        path.end = dd;

    }

    /**
     * Builds the route found by doFindSpecialPath, starting at path.start and consuming
     * path.special_points from the last entry, which is nearest path.start, toward path.end. Each
     * entry's second value chooses the insertion: 0 inserts a point exactly there, 1 uses
     * insertArcType1, 2 marks a run that stays on one page.
     */
    protected void doPutSpecialPath() {
        boolean all_knotted = true;
        // With no entries, or only type 2 entries, path.start itself is pushed as a type 0 entry
        // and the page is switched, so the switch below always has an entry to start from.
        for (int i = 0; i < path.special_points.size(); i++)
            all_knotted = ((int[]) path.special_points.elementAt(i))[1] == 2 ? all_knotted
                    : false;
        if (all_knotted) {
            path.special_points.addElement(new int[] { path.start, 0 });
            path.sign = 3 - path.sign;
        }
        int z = path.start;
        // sign is 1 or 2, so (sign + path.page) % 3 is one of the two pages other than path.page
        // and 3 - sign switches to the other; with page 0 the route uses page 1, then 2, then 1
        // again.
        int sign = path.sign;
        int[] prev = (int[]) path.special_points.lastElement();
        switch (prev[1]) {
        case 0:
            z = insertArcType0(z, prev[0], (sign + path.page) % 3);
            sign = 3 - sign;
            path.special_points
                    .removeElementAt(path.special_points.size() - 1);
            // When the list empties, the route is closed with an arc from the last inserted point
            // to path.end on the next page.
            if (path.special_points.size() == 0) {
                doPutArc(z, path.end, (sign + path.page) % 3);
                return;
            }
            prev = (int[]) path.special_points.lastElement();
            break;
        case 1:
            z = insertArcType1(z, prev[0], (sign + path.page) % 3);

            sign = 3 - sign;
            path.special_points
                    .removeElementAt(path.special_points.size() - 1);
            if (path.special_points.size() == 0) {
                doPutArc(z, path.end, (sign + path.page) % 3);

                return;
            }
            prev = (int[]) path.special_points.lastElement();
            break;
        case 2:
            // A type 2 entry on top means a run of type 2 entries; k walks down to the highest
            // entry below them that is not type 2, which the push above guarantees exists.
            int k = path.special_points.size() - 1;
            while (((int[]) path.special_points.elementAt(k))[1] == 2)
                k--;
            int w = ((int[]) path.special_points.elementAt(k))[0];
            // For a type 0 anchor an empty point is inserted at its index; insertPointAt keeps an
            // entry equal to that index on it, so w now names the new point.
            if (((int[]) path.special_points.elementAt(k))[1] == 0)
                insertPointAt(((int[]) path.special_points.elementAt(k))[0], 0);
            else {
                // For a type 1 anchor, kk is the far end of w's arc on the route page; the test
                // below asks whether w, kk and path.start occur in that cyclic order.
                int kk = getArcEnd(w, (path.page + sign) % 3);

                boolean p1 = w < kk, p2 = kk < path.start, p3 = path.start < w;
                int d1 = -1, d2 = -1;
                // In cyclic order both new points go before w, leaving the original at w + 2 as d1
                // and the new point at w as d2; otherwise they go after w, with d1 = w and d2 = w
                // + 2.
                if (p1 && p2 || p2 && p3 || p3 && p1) {
                    insertPointAt(w, 1);
                    insertPointAt(w, 1);
                    d1 = w + 2;
                    d2 = w;
                } else {
                    insertPointAt(w + 1, 1);
                    insertPointAt(w + 1, 1);
                    d1 = w;
                    d2 = w + 2;
                }
                // Either way w + 1 is the new point between d1 and d2, and it receives the route's
                // arcs.
                w++;
                // d1's arc on the third page, path.page - sign, is handed to d2, and d2 is joined
                // to d1 on path.page; the argument order depends on whether d1's slot 3 is the
                // route page.
                int d4 = getArcEnd(d1, (path.page - sign + 3) % 3);
                if (((int[]) m_vPoints.elementAt(d1))[3] == (3 + path.page + sign)
                        % 3) {
                    doDeleteArc(d4, d1, (3 + path.page - sign) % 3);
                    doPutArc(d1, d2, path.page);
                    doPutArc(d2, d4, (3 + path.page - sign) % 3);
                } else {
                    doDeleteArc(d4, d1, (3 + path.page - sign) % 3);
                    doPutArc(d4, d2, (3 + path.page - sign) % 3);
                    doPutArc(d2, d1, path.page);
                }

            }
            // Each type 2 entry above k is chained from w with insertArcType2 on the route page;
            // removing entry j moves the next one into place, so j never advances.
            for (int j = k + 1; j < path.special_points.size();) {
                w = insertArcType2(w, ((int[]) path.special_points
                        .elementAt(j))[0], (path.page + sign) % 3);
                path.special_points.removeElementAt(j);
            }
            // path.start is joined to the last chained point, the anchor entry is dropped, and the
            // page switches for what follows.
            doPutArc(path.start, w, (path.page + sign) % 3);
            z = w;
            path.special_points.removeElementAt(k);
            sign = 3 - sign;
            if (path.special_points.size() == 0) {
                doPutArc(z, path.end, (sign + path.page) % 3);
                return;
            }
            prev = (int[]) path.special_points.lastElement();
        }
        // Remaining entries are taken from the top one at a time; each case removes one entry, and
        // the method returns once the list is empty after closing the route at path.end.
        for (int i = path.special_points.size() - 1; i >= 0; i--) {
            switch (prev[1]) {
            case 0:
                z = insertArcType0(z, prev[0], (sign + path.page) % 3);
                sign = 3 - sign;
                path.special_points.removeElementAt(path.special_points
                        .size() - 1);
                if (path.special_points.size() == 0) {
                    doPutArc(z, path.end, (sign + path.page) % 3);
                    return;
                }
                prev = (int[]) path.special_points.lastElement();
                break;
            case 1:
                z = insertArcType1(z, prev[0], (sign + path.page) % 3);
                sign = 3 - sign;
                path.special_points.removeElementAt(path.special_points
                        .size() - 1);
                if (path.special_points.size() == 0) {
                    doPutArc(z, path.end, (sign + path.page) % 3);
                    return;
                }
                prev = (int[]) path.special_points.lastElement();
                break;
            // A type 2 entry continues on the same page, so sign is not switched here.
            case 2:
                z = insertArcType2(z, prev[0], (sign + path.page) % 3);
                path.special_points.removeElementAt(path.special_points
                        .size() - 1);
                if (path.special_points.size() == 0) {
                    doPutArc(z, path.end, (sign + path.page) % 3);
                    return;
                }
                prev = (int[]) path.special_points.lastElement();
                break;
            }
        }

    }

    /**
     * This method deletes all the simple arcs from the knot data.
     */
    protected void doRemoveSimpleArcs() {

        // previous_sign starts at 2, the page checked last in a round, so with no removals at all
        // the loop scans pages 0, 1 and 2 once each and stops.
        int sign_on_line = 0, previous_sign = (sign_on_line - 1 + 3) % 3;
        int p1;
        int knot_size = m_vPoints.size();
        boolean cycle = true;
        while (cycle) {

            // An arc from point 0 to the last point on this page joins cyclic neighbours that are
            // not adjacent in index order, so the scan below would miss it; doRotateValid is
            // called and path.start and path.end are advanced by one modulo the point count to
            // follow it.
            if ((((int[]) m_vPoints.elementAt(0))[sign_on_line] == 1)
                    && (getArcEnd(0, sign_on_line) == m_vPoints.size() - 1)) {
                doRotateValid(m_vPoints.size() - 1);
                path.start = (path.start + 1) % m_vPoints.size();
                path.end = (path.end + 1) % m_vPoints.size();
            }

            // A simple arc joins neighbours p1 and p1 + 1 marked 1 and -1 on this page; after a
            // removal the loop moves on to the next index, so a pair newly formed by the removal
            // is left for a later pass.
            for (p1 = 0; p1 < m_vPoints.size() - 1; p1++) {
                if ((((int[]) m_vPoints.elementAt(p1))[sign_on_line] == 1)
                        && (((int[]) m_vPoints.elementAt(p1 + 1))[sign_on_line] == (-1))) {
                    p1 = (doRemoveArc(p1, p1 + 1, sign_on_line)[0]);
                }
            }
            // A page that removes something becomes previous_sign; scanning stops once the round
            // of pages comes back to that page and it removes nothing.
            if (knot_size == m_vPoints.size()) {
                if (previous_sign == sign_on_line)
                    cycle = false;
                else
                    sign_on_line = (sign_on_line + 1) % 3;
            } else {
                knot_size = m_vPoints.size();

                previous_sign = sign_on_line;
                sign_on_line = (sign_on_line + 1) % 3;
            }
        } // end_while_for_main
    } // doRemoveSimpleArcs()

    /**
     * Same loop as doRemoveSimpleArcs(), but it protects the ends of the deleted path: simple arcs
     * touching path.start or path.end are handled by trimming that end instead, and as soon as the
     * ends can be joined directly on either other page the arc is drawn, is_restarted is set and
     * the plain version finishes the cleanup.
     */
    protected void doRemoveSimpleArcs(BooknotPath path) {
        int sign_on_line = 0, previous_sign = (sign_on_line - 1 + 3) % 3;
        int p1;
        int knot_size = m_vPoints.size();
        boolean cycle = true;
        path.is_restarted = false;
        while (cycle) {

            if ((((int[]) m_vPoints.elementAt(0))[sign_on_line] == 1)
                    && (getArcEnd(0, sign_on_line) == m_vPoints.size() - 1)) {

                doRotateValid(m_vPoints.size() - 1);
                path.start = (path.start + 1) % m_vPoints.size();
                path.end = (path.end + 1) % m_vPoints.size();

            }

            for (p1 = 0; p1 < m_vPoints.size() - 1; p1++) {

                // This is checked before every pair, so the direct join is taken as soon as
                // removals make it possible.
                for (int ls = 1; ls < 3; ls++)
                    if (isPossibleArc(path.start, path.end,
                            (path.page + ls) % 3)) {
                        doPutArc(path.start, path.end, (path.page + ls) % 3);
                        path.is_restarted = true;
                        doRemoveSimpleArcs();
                        return;
                    }

                if ((((int[]) m_vPoints.elementAt(p1))[sign_on_line] == 1)
                        && (((int[]) m_vPoints.elementAt(p1 + 1))[sign_on_line] == (-1))) {
                    if ((p1 != path.start && p1 + 1 != path.start)
                            && (p1 != path.end && p1 + 1 != path.end))
                        p1 = (doRemoveArc(p1, p1 + 1, sign_on_line)[0]);
                    else {

                        // Trimming shifts indices, so the scan restarts; the loop's increment
                        // makes it resume at 1.
                        if ((p1 == path.start || p1 + 1 == path.start)) {
                            doDeletePathStart();
                            p1 = 0;
                        } else if ((p1 == path.end || p1 + 1 == path.end)) {

                            doDeletePathEnd();
                            p1 = 0;
                        }
                    }

                }

            }

            if (knot_size == m_vPoints.size()) {
                if (previous_sign == sign_on_line)
                    cycle = false;
                else
                    sign_on_line = (sign_on_line + 1) % 3;
            } else {
                knot_size = m_vPoints.size();
                previous_sign = sign_on_line;
                sign_on_line = (sign_on_line + 1) % 3;
            }
        } // end_while_for_main
    } // doRemoveSimpleArcs()

    /**
     * Cuts the path out: path.start and path.end lose their marks on the two pages other than
     * path.page, then the inner points are removed in the order doFindPath recorded.
     */
    protected void doDeletePath() {
        ((int[]) m_vPoints.elementAt(path.start))[(path.page - 1 + 3) % 3] = 0;
        ((int[]) m_vPoints.elementAt(path.start))[(path.page + 1 + 3) % 3] = 0;
        ((int[]) m_vPoints.elementAt(path.end))[(path.page - 1 + 3) % 3] = 0;
        ((int[]) m_vPoints.elementAt(path.end))[(path.page + 1 + 3) % 3] = 0;
        // After each removal, later inner point indices and path.start and path.end above the
        // removed index drop by one; for inner points 7 and 4, removing 7 leaves 4 alone, and
        // path.end at 9 becomes 8 and then 7.
        for (int i = 0; i < path.inner_points.length; i++) {
            m_vPoints.removeElementAt(path.inner_points[i]);
            for (int j = i + 1; j < path.inner_points.length; j++) {
                if (path.inner_points[i] < path.inner_points[j])
                    path.inner_points[j]--;
            }
            if (path.inner_points[i] < path.start)
                path.start--;
            if (path.inner_points[i] < path.end)
                path.end--;

        }
    }

    protected BooknotPath getPath() {
        return path;
    }

    /**
     * Mirror of doDeletePathEnd for path.start, except that the page to follow at each point is
     * read from slot 3 rather than from which marks remain; the walk ends at a point whose slot 3
     * is path.page, which becomes path.start.
     */
    protected void doDeletePathStart() {
        int p2 = getArcEnd(path.start, path.page);
        int dd = 0;
        doDeleteArc(path.start, p2, path.page);
        m_vPoints.removeElementAt(path.start);

        path.end = (path.end < path.start ? path.end : path.end - 1);
        dd = (p2 < path.start ? p2 : p2 - 1);
        for (int pp = ((int[]) m_vPoints.elementAt(dd))[3]; pp != path.page; pp = ((int[]) m_vPoints
                .elementAt(dd))[3]) {
            int p3 = getArcEnd(dd, pp);
            doDeleteArc(dd, p3, pp);
            m_vPoints.removeElementAt(dd);

            path.end = (path.end < dd ? path.end : path.end - 1);
            dd = (p3 < dd ? p3 : p3 - 1);
        }
        path.start = dd;
    }

    public boolean getResult() {
        return result;
    }

    /**
     * Rebuilds the route found by doFindSpecialPath into path.special_points, whose layer values
     * doPutSpecialPath uses as types 0 and 1, with type 2 set below.
     */
    protected void formInnerPoints(int[][][][] s) {
        path.special_points = new Vector();
        // s holds the predecessor tables from doFindSpecialPath. It walks back from path.end to
        // path.start; each entry records the point reached and its layer sp.
        int sgn = path.sign, p1 = path.end, sp = 0;
        // Each ordinary step reads the table for sgn, where the first set predecessor slot wins,
        // records the point, and switches table because successive route arcs alternate pages;
        // path.sign ends as the table of the last ordinary step.
        while (p1 != path.start) {
            boolean cycle = false;
            for (int i = 0; i < 2; i++) {

                if (s[sgn - 1][i][sp][p1] != -1 && !cycle) {
                    p1 = (s[sgn - 1][i][sp][p1]);
                    sp = i;
                    int[] pr = { p1, sp };
                    path.special_points.addElement(pr);
                    path.sign = sgn;
                    sgn = 3 - sgn;
                    cycle = true;
                }
            } // for_sp
            // This block only acts when the loop above found no predecessor, since cycle is still
            // false; after a layer 1 arrival it reads the previous step's table (2 - sgn once sgn
            // has switched), marks the previous entry as type 2 and does not switch table.
            if (sp == 1) {
                for (int i = 0; i < 2; i++) {
                    if (s[(2 - sgn)][i][sp][p1] != -1 && !cycle) {
                        p1 = (s[(2 - sgn)][i][sp][p1]);
                        sp = i;
                        ((int[]) path.special_points.lastElement())[1] = 2;
                        int[] pr = { p1, sp };
                        path.special_points.addElement(pr);
                        cycle = true;

                    }
                }
            } // if_knotted
        }
        // The last entry is path.start itself, where the walk stopped, and is dropped.
        path.special_points.removeElementAt(path.special_points.size() - 1);
    }

    /**
     * Inserts an empty point at p. path.end shifts when at or above p, but path.start only when
     * above it; p_type 0 leaves a special point equal to p on the new point, while p_type 1 moves
     * it up with the old one.
     */
    protected void insertPointAt(int p, int p_type) {
        m_vPoints.insertElementAt(new int[4], p);
        path.end = (path.end < p ? path.end : path.end + 1);
        path.start = (path.start <= p ? path.start : path.start + 1);
        for (int i = 0; i < path.special_points.size(); i++) {
            int k = ((int[]) path.special_points.elementAt(i))[0];
            switch (p_type) {
            case 0:
                ((int[]) path.special_points.elementAt(i))[0] = (k <= p ? k
                        : k + 1);
                break;
            case 1:
                ((int[]) path.special_points.elementAt(i))[0] = (k < p ? k
                        : k + 1);
                break;
            default:
                System.out.println(" error at insertPointAt : type != 0, 1");
                break;
            }
        }
    }

    /**
     * Places new points on both sides of p1 and routes the arc at dir1 on page sign2 through them:
     * one new point is joined to the arc's far end, the two are joined on path.page and the other
     * is joined to dir1. Returns the index of the original p1, from which the route continues.
     */
    protected int insertArcType2(int p1, int dir1, int sign2) {
        int dd = isPossibleArc(p1, dir1, sign2) ? 0 : 1;
        if (!(isPossibleArc(p1, dir1, sign2) || isPossibleArc(p1, dir1 + 1,
                sign2)))
            System.out
                    .println("Error in insertArcType2 : the arc is impossible");
        int i = 0;
        // The do-while runs for i = 0 and i = 2: the first insert pushes p1 to p1 + 1 and the
        // second lands after it, so the new points are p1 and p1 + 2.
        do {
            m_vPoints.insertElementAt(new int[4], p1 + i);
            i = i + 2;
        } while (i < 3);
        path.end = (path.end < p1 ? path.end : path.end + 2);
        path.start = (path.start < p1 ? path.start : path.start + 2);
        dir1 = (dir1 < p1 ? dir1 : dir1 + 2);
        // A special point equal to p1 follows the original point to p1 + 1; larger ones move by
        // two.
        for (int k = 0; k < path.special_points.size(); k++) {
            int h = ((int[]) path.special_points.elementAt(k))[0];
            if (p1 == h)
                ((int[]) path.special_points.elementAt(k))[0]++;
            else
                ((int[]) path.special_points.elementAt(k))[0] = (h < p1 ? h
                        : h + 2);
        }

        p1++;
        // dd only decides which new point takes which role: with dd 0, p2 is the point before p1
        // and p3 the one after; with dd 1 they swap.
        int p2 = p1 + 2 * dd - 1;
        int p3 = p1 + 1 - 2 * dd;
        int arc = getArcEnd(dir1, sign2);

        // The argument order of all three arcs depends on whether dir1's slot 3 equals sign2.
        if (((int[]) m_vPoints.elementAt(dir1))[3] == sign2) {
            doPutArc(arc, p2, sign2);
            doPutArc(p2, p3, path.page);
            doPutArc(p3, dir1, sign2);
        } else {
            doPutArc(p2, arc, sign2);
            doPutArc(p3, p2, path.page);
            doPutArc(dir1, p3, sign2);
        }
        return p1;
    }

    /**
     * Follows the path going from path.start and collects its inner points;
     * sets path.end, path.sign and whether the path must be deleted.
     */
    protected void doFindPath() {
        // Walks from path.start along arcs on the two pages other than path.page, continuing
        // through points with no mark on path.page and stopping at the first that has one. sign is
        // +1 or -1, and (path.page + sign + 3) % 3 is the page to follow; with path.page 2, sign
        // -1 gives page 1 and +1 gives page 0.
        boolean cycle = false;
        int p1 = path.start;
        // a[i] holds the visiting order, from 1, of each inner point and 0 for all others; it is
        // turned into path.inner_points at the end.
        int a[] = new int[m_vPoints.size()];
        int count = 0;
        path.end = path.start;
        path.must_be_deleted = true;
        int sign = 1;
        while (!cycle) {
            // At a point whose slot 3 is path.page (path.start is one, since move takes path.page
            // from it), sign is kept unless that point has no mark on the page it selects.
            if (((int[]) m_vPoints.elementAt(p1))[3] == path.page) {
                sign = ((int[]) m_vPoints.elementAt(p1))[(path.page + sign + 3) % 3] == 0 ? (-1)
                        * sign
                        : sign;
                path.end = getArcEnd(p1, (path.page + sign + 3) % 3);
                if (((int[]) m_vPoints.elementAt(path.end))[(path.page) % 3] == 0) {
                    count++;

                    a[path.end] = count;
                    p1 = path.end;
                } else {
                    // Stopping while at a point whose slot 3 is path.page clears must_be_deleted;
                    // on the first step from path.start this is the case of a path with no inner
                    // points.
                    cycle = true;

                    path.sign = sign;
                    path.must_be_deleted = false;
                }
            } else {
                sign = -1 * sign;
                path.end = getArcEnd(p1, (path.page + sign + 3) % 3);
                if (((int[]) m_vPoints.elementAt(path.end))[(path.page)] == 0) {
                    count++;

                    a[path.end] = count;
                    p1 = path.end;
                } else {
                    cycle = true;
                    path.sign = sign;

                }
            }
        } // while
        // Ordering the inner points by visit lets doDeletePath remove them in walk order.
        path.inner_points = new int[count];
        for (int i = 0; i < m_vPoints.size(); i++)
            if (a[i] != 0)
                path.inner_points[a[i] - 1] = i;

    } // doFindPath();

    /**
     * In this method we try to find the special short path from path.start to
     * path.end, going through the two other pages. The points in this path
     * can be knotted. The result is stored in path.sign and
     * path.special_points.
     */
    protected void doFindSpecialPath() {
        // Searches generation by generation for a route from path.start to path.end whose arcs
        // alternate between the two pages other than path.page, also allowing endpoints shifted by
        // one through the half-strong and strong checks.
        boolean cycle = false;
        int points_number = m_vPoints.size();
        int k, p, p1, p2, p3;
        path.is_restarted = false;
        // free[layer][p] is true while p has not been reached in that layer; path.start is
        // excluded from layer 0.
        boolean[][] free = new boolean[2][points_number];
        // m[t][g][layer][p] marks p as reached by an arc on page path.page + t + 1; g is 0 for the
        // previous generation, 1 for the current one and 2 for the one being built.
        boolean[][][][] m = new boolean[2][3][2][points_number];
        // s[t][from][layer][p] is the predecessor of p in table t, with from the layer of that
        // predecessor, or -1 when unset; formInnerPoints walks these entries back.
        int s[][][][] = new int[2][2][2][points_number];
        for (p2 = 0; p2 < points_number; p2++) {
            free[0][p2] = true;
            free[1][p2] = true;
            for (p3 = 0; p3 < 2; p3++)
                for (p1 = 0; p1 < 2; p1++)
                    for (p = 0; p < 2; p++)
                        s[p3][p1][p][p2] = -1;
        }
        // path.start is the generation 0 point of both tables.
        for (k = 1; k <= 2; k++) {
            m[k - 1][0][0][path.start] = true;
            free[0][path.start] = false;
        }
        // The first generation is every point joined to path.start on page path.page + k, with
        // path.start as its predecessor.
        for (p1 = 0; p1 < points_number; p1++)
            for (k = 1; k < 3; k++)
                if (isPossibleArc(path.start, p1, (path.page + k) % 3)&& path.start != p1) {
                    m[k - 1][1][0][p1] = true;
                    s[k - 1][0][0][p1] = path.start;
                    free[0][p1] = false;

                } // if

        // Each round extends every frontier point of table k - 1 by an arc on the other page,
        // path.page - k, and stores the results in table 2 - k, so consecutive arcs alternate
        // pages; the loop ends when path.end is reached in layer 0.
        while (!cycle) {

            for (p1 = 0; p1 < points_number; p1++) {
                for (k = 1; k <= 2; k++) {
                    // Layer 0 target: first a plain arc from a current layer 0 point, then a
                    // half-strong arc from a current layer 1 point; the first match is kept.
                    if (free[0][p1]) {
                        boolean found = false;
                        for (int k1 = 0; k1 < points_number; k1++) {
                            if (m[k - 1][1][0][k1]
                                    && isPossibleArc(k1, p1, (path.page - k + 3)
                                            % 3)) {
                                m[2 - k][2][0][p1] = true;
                                s[2 - k][0][0][p1] = k1;
                                found = true;
                                break;
                            } // if found arc
                            else if ((m[k - 1][1][1][k1])
                                    && isPossibleHalfStrongArc(k1, p1,
                                            (path.page - k + 3) % 3)) {
                                m[2 - k][2][0][p1] = true;
                                s[2 - k][1][0][p1] = k1;
                                found = true;
                                break;
                            }
                        } // for_k1
                        // Without such a link, a half-strong arc from a layer 1 point of the same
                        // table 2 - k is accepted, giving a step whose arc lies on the same page
                        // as the step before it.
                        if (!found) {
                            for (int k1 = 0; k1 < points_number; k1++) {
                                if ((m[2 - k][1][1][k1])
                                        && isPossibleHalfStrongArc(k1, p1,
                                                (path.page - k + 3) % 3)) {
                                    boolean no_cross = true;
                                    if (s[2 - k][1][0][p1] != -1) {
                                        int l = 1;
                                        int ll = s[2 - k][1][0][p1];
                                        // The walk follows p1's predecessor chain in table 2 - k
                                        // back toward path.start; if a chain point also has an
                                        // entry in table k - 1, the link is refused.
                                        while ((ll != path.start) && no_cross) {
                                            for (int j = 0; j <= 1; j++)
                                                if (s[k - 1][j][l][ll] != -1)
                                                    no_cross = false;
                                            if (no_cross) {
                                                ll = (s[2 - k][0][l][ll] != -1 ? s[2 - k][0][l][ll]
                                                        : s[2 - k][1][l][ll]);
                                                l = (s[2 - k][0][l][ll] != -1 ? 0
                                                        : 1);
                                            }
                                        } // while_not_no_cross

                                    } // if_s_left==-1
                                    if (no_cross) {
                                        m[2 - k][2][0][p1] = true;
                                        s[2 - k][1][0][p1] = k1;
                                    } // if no_cross for_drop point
                                } // if found the drop point
                            } // for_the_drop_point
                        } // if_not_found

                    } // if_point_not_from_the_nice_path
                    // Layer 1 target: linked to a point of the previous generation rather than the
                    // current one, by a half-strong arc from p1 or a strong arc into p1, with the
                    // same fallback within table 2 - k.
                    if (free[1][p1]) {
                        boolean found = false;
                        for (int k1 = 0; k1 < points_number; k1++) {
                            if (m[k - 1][0][0][k1]
                                    && isPossibleHalfStrongArc(p1, k1,
                                            (path.page - k + 3) % 3)) {
                                m[2 - k][2][1][p1] = true;
                                s[2 - k][0][1][p1] = k1;
                                found = true;
                                break;

                            } // if found arc
                            else if ((m[k - 1][0][1][k1])
                                    && isPossibleStrongArc(k1, p1,
                                            (path.page - k + 3) % 3)) {
                                m[2 - k][2][1][p1] = true;
                                s[2 - k][1][1][p1] = k1;
                                found = true;
                                break;
                            }
                        } // for_k1
                        if (!found) {
                            for (int k1 = 0; k1 < points_number; k1++) {
                                if ((m[2 - k][0][1][k1])
                                        && isPossibleStrongArc(k1, p1,
                                                (path.page - k + 3) % 3)) {
                                    boolean no_cross = true;
                                    if (s[2 - k][1][1][p1] != -1) {
                                        int l = 1;
                                        int ll = s[2 - k][1][1][p1];
                                        while ((ll != path.start) && no_cross) {
                                            for (int j = 0; j <= 1; j++)
                                                if (s[k - 1][j][l][ll] != -1)
                                                    no_cross = false;
                                            if (no_cross) {
                                                ll = (s[2 - k][0][l][ll] != -1 ? s[2 - k][0][l][ll]
                                                        : s[2 - k][1][l][ll]);
                                                l = (s[2 - k][0][l][ll] != -1 ? 0
                                                        : 1);
                                            }
                                        } // while_not_no_cross

                                    } // if_s_left==-1
                                    if (no_cross) {
                                        m[2 - k][2][1][p1] = true;
                                        s[2 - k][1][1][p1] = k1;
                                    } // if no_cross for_drop point
                                } // if found the drop point
                            } // for drop point

                        } // if_not_found

                    } // if_point_not_from_the_nice_path
                } // for k

                // A point reached in either table in this generation is no longer free in that
                // layer.
                for (int j = 0; j < 2; j++)
                    free[j][p1] = (m[0][2][j][p1]) || (m[1][2][j][p1]) ? false
                            : free[j][p1];

            } // for_points
            // If path.end is reached in both tables, the k = 2 table wins through path.sign.
            for (k = 1; k < 3; k++)
                if (m[k - 1][2][0][path.end]) {
                    cycle = true;
                    path.sign = k;

                }

            // Generations shift down: current becomes previous, new becomes current, and the new
            // slots are cleared.
            for (k = 0; k < 2; k++)
                for (int j = 0; j < 2; j++) {
                    for (p1 = 0; p1 < points_number; p1++) {
                        m[k][0][j][p1] = m[k][1][j][p1];
                        m[k][1][j][p1] = m[k][2][j][p1];
                        m[k][2][j][p1] = false;
                    }
                }

        } // while
        // formInnerPoints overwrites path.sign, so the table that reached path.end is kept in
        // sign.
        int sign = path.sign;
        formInnerPoints(s);
        boolean all_knotted = true;
        for (p1 = 0; p1 < path.special_points.size(); p1++)
            all_knotted = ((int[]) path.special_points.elementAt(p1))[1] == 2 ? all_knotted
                    : false;
        // If the route has no entries or only type 2 ones, and path.end was also reached in the
        // other table in the same generation, the route is rebuilt from that table instead.
        if (all_knotted && m[2 - sign][1][0][path.end]) {
            path.sign = 3 - sign;
            formInnerPoints(s);
        }

    } // doFindSpecialPath

    /**
     * Inserts an empty point at p1 and draws the arc from z to it on page sign2; path ends and z
     * shift when at or above p1, special points only when above, so an entry equal to p1 now names
     * the new point, which is returned.
     */
    protected int insertArcType0(int z, int p1, int sign2) {
        m_vPoints.insertElementAt(new int[4], p1);
        path.end = (path.end < p1 ? path.end : path.end + 1);
        path.start = (path.start < p1 ? path.start : path.start + 1);
        z = (z < p1 ? z : z + 1);
        for (int i = 0; i < path.special_points.size(); i++) {
            int k = ((int[]) path.special_points.elementAt(i))[0];
            ((int[]) path.special_points.elementAt(i))[0] = (k <= p1 ? k
                    : k + 1);
        }
        doPutArc(z, p1, sign2);
        return p1;

    }

    /**
     * Checks whether an arc to b can be drawn on the given page, starting
     * either at a or at the point after a. Used in doFindSpecialPath()
     *
     * @param a
     *            Starting point of the arc
     * @param b
     *            End point of the arc
     * @param sign
     *            The page
     * @return true, if such an arc exists, false otherwise
     */
    protected boolean isPossibleHalfStrongArc(int a, int b, int sign) {
        // For 10 points, a = 9 and b = 3, it tries the arcs 9 to 3 and 0 to 3.
        return isPossibleArc(a, b, sign)
                || (isPossibleArc((a + 1) % m_vPoints.size(), b, sign));
    }

    /**
     * Checks whether a half - strong arc can be drawn on the given page,
     * ending either at b or at the point after b.
     *
     * @param a
     *            Starting point
     * @param b
     *            End point
     * @param sign
     *            The page
     * @return true, if arc is strong, false otherwise
     */
    protected boolean isPossibleStrongArc(int a, int b, int sign) {
        // The four tries are a or a + 1 to b or b + 1, each modulo the point count; with 10
        // points, a = 2 and b = 9 they are 2 to 9, 3 to 9, 2 to 0 and 3 to 0.
        return isPossibleHalfStrongArc(a, b, sign)
                || isPossibleHalfStrongArc(a, (b + 1) % m_vPoints.size(), sign);
    }

    /**
     * Applies the moves path by path until the number of points has stayed
     * the same for more steps than half the number of points, then returns
     * the resulting knot.
     */
    public PgKnotBook move() {
        int oldknotlength;
        int knotlength = m_vPoints.size();
        initialSize = m_vPoints.size();
        // unchanged_passes counts consecutive passes that left the point count the same;
        // start_point is where the next pass begins.
        int unchanged_passes = 0, start_point = 0; // need a starting for
        // the main cycle
        boolean cycle = true;
        while (cycle) {

            oldknotlength = knotlength;
            path = new BooknotPath();
            // Each pass works on a fresh path whose page is the start point's slot 3 value.
            path.page = ((int[]) m_vPoints.elementAt(start_point))[3];
            path.start = start_point;
            doFindPath();

            if (path.must_be_deleted) {
                doDeletePath();
                doRemoveSimpleArcs(path);
                // If the ends were joined directly while removing simple arcs, no new route is
                // searched for or inserted.
                if (!path.is_restarted) {

                    doFindSpecialPath();
                    doPutSpecialPath();

                }
            }

            // The next pass starts at the far end of path.start's arc on the page in its slot 3,
            // so successive passes move along the knot.
            int sign_to_go = ((int[]) m_vPoints.elementAt(path.start))[3];

            start_point = getArcEnd(path.start, sign_to_go);
            // knotIsReallyRight and the size messages below only print diagnostics; they do not
            // stop the loop.
            if (!knotIsReallyRight())
                System.out
                        .println(" knot is not right,    error ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! !");
            unchanged_passes = (oldknotlength == m_vPoints.size() ? (unchanged_passes + 1)
                    : 0);
            if (oldknotlength < m_vPoints.size())
                System.out
                        .println(" length became bigger!!!!!!!!!!!!!!!!!!!!!!!!!!! = "
                                + m_vPoints.size());
            if (oldknotlength > m_vPoints.size())
                System.out.println(m_vPoints.size());
            knotlength = m_vPoints.size();
            // Stops when twice the unchanged count exceeds the point count; with 10 points that is
            // after 6 unchanged passes in a row, since 12 > 10.
            cycle = (2 * unchanged_passes > knotlength ? false : true);

        } // while_2*unchanged_passes<knotlength
        // The simplified knot is returned through doReverseTranslate.
        return doReverseTranslate();
    }

}

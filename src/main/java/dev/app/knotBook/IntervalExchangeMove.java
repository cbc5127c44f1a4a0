package dev.app.knotBook;

public class IntervalExchangeMove extends BooknotMatrix {
    boolean result = false;

    /**
     * Moves rows i1..i2 to the end one at a time. The loop only counts, because each removal
     * shifts the next row into index i1.
     */
    private void doRotateToLast(int i1, int i2, int iP) {
        for (int p = i1; p <= i2; p++) {
            // Gleichungen umschreiben und Signs umsetzen um aus u<s<v eine neue Gleichung fuer u zu erhalten
            for (int l = 0; l < 3; l++)
                if ((((int[]) m_vPoints.elementAt(i1))[l] != 0) && (l != iP)) { // Aenderung des ersten Vektors
                    int i = getArcEnd(i1, l);
                    ((int[]) m_vPoints.elementAt(i1))[l] *= -1;
                    ((int[]) m_vPoints.elementAt(i))[l] *= -1;
                }
            // erste Zeile ans Ende
            int[] point = (int[]) m_vPoints.elementAt(i1);
            // Appending before removing keeps index i1 on the same row.
            m_vPoints.addElement(point);
            m_vPoints.removeElementAt(i1);
        }
        return;
    }

    private void doRotateToFirst(int i1, int i2, int iP) {
        for (int p = i1; p <= i2; p++) {
            // Gleichungen umschreiben und Signs umsetzen um aus u<s<v eine neue Gleichung fuer u zu erhalten
            for (int l = 0; l < 3; l++)
                if ((((int[]) m_vPoints.elementAt(i2))[l] != 0) && (l != iP)) { // Aenderung des letzten Vektors
                    int i = getArcEnd(i2, l);
                    ((int[]) m_vPoints.elementAt(i2))[l] *= -1;
                    ((int[]) m_vPoints.elementAt(i))[l] *= -1;
                }
            // letzte Zeile an den Anfang
            int[] point = (int[]) m_vPoints.elementAt(i2);
            m_vPoints.insertElementAt(point, 0);
            // The insert at 0 shifted the taken row to i2+1.
            m_vPoints.removeElementAt(i2 + 1);
        }
        return;
    }


    public boolean getResult() {
        return result;
    }

    public PgKnotBook move() {
        // zunaechst suchen, wo ein Interval der gleichen Color ist
        int indexBegin = 0, indexEnd = 0;
        boolean found = false;
        int i, j, l;
        int length = m_vPoints.size();
        // Finds the first interval i..j whose running column sums have exactly two columns at zero
        // that never went negative. A start is dropped once more than one column has gone
        // negative.
        for (i = 0; (i < length) && (!found); i++) {
            boolean[] colorFlags = new boolean[4];
            int[] results = new int[3];
            for (j = i; (!found) && (!colorFlags[3]) && (j < length); j++) {
                results[0] += ((int[]) m_vPoints.elementAt(j))[0]; // rot
                results[1] += ((int[]) m_vPoints.elementAt(j))[1]; // grn
                results[2] += ((int[]) m_vPoints.elementAt(j))[2]; // blau

                int count = 0, neg = 0;
                // Auswertung der aktuellen Werte
                for (l = 0; l < 3; l++) {
                    if (results[l] < 0) colorFlags[l] = true;

                    if ((results[l] == 0) && !colorFlags[l]) {
                        count++;
                    }

                    if (colorFlags[l]) neg++;
                }
                colorFlags[3] = (neg > 1);
                found = (count == 2);
            }
            if (found) {
                indexBegin = i;
                // j was already incremented past the last row added.
                indexEnd = j - 1;
                break;
            }
        }
        if (!found) {
            result = false;
            // No rows were changed before this return.
            return doReverseTranslate();
        }

        doRotateValid(indexBegin);
        knotIsRight();

        // Suche deg letzten "verschwindenen" Index
        int edPos = indexEnd - indexBegin;
        int sPos = 0;
        int temp;
        int c[] = new int[3];
        int iRight = 0;

        for (l = 0; l < 3; l++) {
            c[l] = 0;
            for (i = sPos; i <= edPos; i++) c[l] += ((int[]) m_vPoints.elementAt(i))[l];
            // iRight ends as the highest column with a nonzero sum.
            if (c[l] != 0) iRight = l;
        }

        temp = 0;
        int zero = edPos;
        // Finde die Positiv-negativ Zeile

        while (temp != 1) {
            temp += ((int[]) m_vPoints.elementAt(zero))[iRight];
            zero--;
        }

        // Vertausche u - rot,grn,blau mit anderen Intervallen
        int iEmpty = getArcEnd(zero + 1, iRight);

        doRotateToFirst(zero + 2, edPos, iRight);
        // Runs after the first rotation, which leaves rows after edPos at their indices.
        doRotateToLast(edPos + 1, iEmpty - 1, iRight);

        result = true;
        return doReverseTranslate();
    }
}

/*
 * Runs the inherited doRemoveSimpleArcs, then returns doReverseTranslate's result.
 */
package dev.app.knotBook;

public class RemoveSimpleArcs extends CombineMoves {
  public RemoveSimpleArcs() {
  }

  public PgKnotBook move() {
    doRemoveSimpleArcs();
    return doReverseTranslate();
  }
}

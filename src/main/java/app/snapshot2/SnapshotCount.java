/*
 * Mutable holder for a snapshot count. The constructor asserts the value is non-negative, which is
 * checked only with assertions enabled; setCount checks nothing.
 */
package app.snapshot2;

public class SnapshotCount {

   private int _count = 0;

   public SnapshotCount(int count) {
      assert (count >= 0);
      _count = count;
   }

   public int getCount() {
      return _count;
   }

   public void setCount(int count) {
      this._count = count;
   }
}

package database.visitors;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.utilities.ImmutableTree;

/*
 * Returns the accumulated value when the flag is set; otherwise delegates with a null value.
 */
public final class NullableValueVisitor implements ImmutableTree.TreeVisitor<Boolean, Object> {
  public final ImmutableTree.TreeVisitor delegate;

  public NullableValueVisitor(ImmutableTree.TreeVisitor delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object onNodeValue(Path path, Boolean edgeValue, Object value) {
    // A null flag throws NullPointerException on unboxing. The delegate always receives null as
    // its edge value.
    return (Boolean) edgeValue ? value : delegate.onNodeValue(path, null, value);
  }
}

/*
 * Base for Kotlin-style property references: two references are equal when owner class, name,
 * signature and bound receiver match, and their text comes from the reflected callable when one
 * exists.
 */
package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KCallable;

public abstract class PropertyReferenceBase extends CallableReference implements ValueSource {

    public PropertyReferenceBase() {
    }

    public PropertyReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        // Only bit 0 of flags is used: flags 3 gives true and 2 gives false for the last
        // CallableReference argument.
        super(receiver, owner, name, signature, (flags & 1) == 1);
    }

    protected ValueSource getReflectedProperty() {
        // Throws ClassCastException if the reflected callable is not a ValueSource.
        return (ValueSource) super.getReflected();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof PropertyReferenceBase) {
            PropertyReferenceBase that = (PropertyReferenceBase) other;
            return getOwner().equals(that.getOwner())
                    && getName().equals(that.getName())
                    && getSignature().equals(that.getSignature())
                    && Intrinsics.areEqual(getBoundReceiver(), that.getBoundReceiver());
        }
        if (other instanceof ValueSource) {
            // Any other ValueSource is compared against the callable that compute() returns.
            return other.equals(compute());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Leaves out the bound receiver, so references differing only in receiver share a hash,
        // which equals permits.
        return (getOwner().hashCode() * 31 + getName().hashCode()) * 31 + getSignature().hashCode();
    }

    @Override
    public String toString() {
        KCallable reflected = compute();
        if (reflected != this) {
            return reflected.toString();
        }
        return "property " + getName() + " (Kotlin reflection is not available)";
    }

}

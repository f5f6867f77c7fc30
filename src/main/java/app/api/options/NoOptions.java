/*
 * An options value with no fields, shared as DEFAULT; equals rejects anything but a NoOptions, and
 * hashCode is built only from constants, so every instance hashes alike.
 */
package app.api.options;

import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.internal.A_2;

import java.util.Arrays;

public final class NoOptions implements e_2 {
    public static final NoOptions DEFAULT = new NoOptions();

    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;

        // Null and any other type fail instanceof, so they are never equal.
        if (!(o instanceof NoOptions))
            return false;

        NoOptions noOpts = (NoOptions) o;
        noOpts.getClass();
        return A_2.m(null, null) &&
               A_2.m(null, null) &&
               A_2.m(null, null) &&
               A_2.m(null, null) &&
               A_2.m(null, null);
    }

    @Override
    public final int hashCode() {
        Object[] objArr = new Object[9];
        Boolean bool = Boolean.FALSE;
        objArr[0] = bool;
        objArr[1] = bool;
        objArr[2] = null;
        objArr[3] = bool;
        objArr[4] = bool;
        objArr[5] = null;
        objArr[6] = null;
        objArr[7] = null;
        objArr[8] = null;
        // The same nine constants go in on each call, so the hash never varies between instances.
        return Arrays.hashCode(objArr);
    }
}

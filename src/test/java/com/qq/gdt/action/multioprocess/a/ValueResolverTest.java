package com.qq.gdt.action.multioprocess.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The value resolver: the shared instance answers with the default source, a bare one with nothing. */
@RunWith(RobolectricTestRunner.class)
public class ValueResolverTest {

    @Test
    public void sharedInstanceGivesTheProcessNameAndABareOneNull() {
        // Under Robolectric the process name is the package name, so the default provider gives
        // that.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), ValueResolver.getInstance().resolve());
        // The public constructor adds no provider, so resolve finds nothing and returns null.
        assertNull(new ValueResolver().resolve());
    }
}

package com.eltator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The login dialog's page stack as LoginDialog drives it: a page shown again is taken out from above the pages under
 * it (findViewEntry), back shows the page below, and the oldest page falls off past the limit.
 */
public class ViewStackTest {

    private static ViewStack.ViewStackEntry<String> page(String name) {
        return new ViewStack.ViewStackEntry<>(name, name + "View");
    }

    @Test
    public void showAgainThenBackThenOverflow() {
        ViewStack stack = new ViewStack(3);
        stack.push(page("Phone"));
        stack.push(page("Account"));
        stack.push(page("Register"));

        int index = ViewStackUtils.indexOfStackEntry(stack, "Account");
        assertEquals(1, index);
        stack.truncate(index);
        ViewStack.ViewStackEntry account = stack.pop();
        assertEquals("AccountView", account.getView());
        assertEquals(1, stack.size());
        stack.push(account);

        stack.pop();
        assertEquals("Phone", ((ViewStack.ViewStackEntry) stack.peek()).getName());

        stack.push(page("Account"));
        stack.push(page("Register"));
        stack.push(page("WeChat"));
        assertEquals(-1, ViewStackUtils.indexOfStackEntry(stack, "Phone"));
        assertSame(stack.getEntry(stack.getTopIndex()), stack.peek());
    }
}

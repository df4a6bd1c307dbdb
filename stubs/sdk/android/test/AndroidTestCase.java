/*
 * Stand-in for android.test.AndroidTestCase, which a device's android.test.base library provides
 * at run time; Maven serves it only in a stubs jar whose constructor throws "Stub!". TeamService
 * extends it and calls none of its members, so it is a plain JUnit 3 TestCase.
 */
package android.test;

import junit.framework.TestCase;

public class AndroidTestCase extends TestCase {
}

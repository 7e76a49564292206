/*
 * Declares an empty class with no members.
 */
package lk.bhasha.hirutv.configs;

public class Constantz {
}

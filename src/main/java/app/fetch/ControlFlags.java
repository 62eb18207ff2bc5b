/*
 * Holds one static, package-wide switch, alternate, which starts false.
 */
package app.fetch;

class ControlFlags {

    static boolean alternate = false;
}

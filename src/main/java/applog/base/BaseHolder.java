/*
 * Declares an empty package-private abstract class that has no members and no behaviour.
 */
package applog.base;

abstract class BaseHolder {

}

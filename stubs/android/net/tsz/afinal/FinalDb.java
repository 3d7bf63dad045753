/*
 * Stand-in for afinal's FinalDb (afinal is not served by any registry). The app only names the
 * type (AiteFragment.db), so it holds nothing.
 */
package net.tsz.afinal;

public class FinalDb {
}

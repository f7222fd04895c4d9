/*
 * Holds the base server address as one shared constant.
 */
package cc.quanotro.medicalwaste.interfaces;

public class URLInterface {

    public static final String BASEURL ="http://medicalwaste.example:8091/";

}

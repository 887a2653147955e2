/*
 * Declares an empty interface with no constants or methods.
 */
package com.hp.ov.activator.inventory.SAVPN;

public interface IPNetConstants {
}

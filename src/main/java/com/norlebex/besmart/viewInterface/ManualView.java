/*
 * Declares no methods; implementing it requires nothing.
 */
package com.norlebex.besmart.viewInterface;

public interface ManualView {
}

/*
 * Holds one int constant, in its own upper-half range 0x7f0e.
 */
package sh.game;

/** Application XML. */
public final class R$xml {
  public static final int network_security_config=0x7f0e0000;
}

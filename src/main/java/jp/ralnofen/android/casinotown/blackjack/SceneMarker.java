/*
 * A Marker implementation that only keeps the given Screen in a private field.
 */
package jp.ralnofen.android.casinotown.blackjack;

import jp.ralnofen.android.casinotown.cards.Marker;

final class SceneMarker implements Marker {
  
  private Screen scene;
  SceneMarker(Screen s) {
    scene = s; 
  }
}

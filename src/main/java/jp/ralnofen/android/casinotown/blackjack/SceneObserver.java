/*
 * An Observer implementation that only keeps the given Screen in a private field.
 */
package jp.ralnofen.android.casinotown.blackjack;

import jp.ralnofen.android.casinotown.cards.Observer;

final class SceneObserver implements Observer {
  
  private Screen scene;
  SceneObserver(Screen s) { 
    scene = s; 
  }
  
}

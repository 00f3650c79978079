/*
 * Declares an empty ViewModel subclass that holds no state and adds no behavior.
 */
package hd.player.ui.main

import android.arch.lifecycle.ViewModel

class MainViewModel : ViewModel() {

}

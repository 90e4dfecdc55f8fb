package com.evrelia.library.interFace;

/**
 * An entry of PickerView; the picker shows and matches its title.
 */
public interface IPickView {

    String getTitle();
}

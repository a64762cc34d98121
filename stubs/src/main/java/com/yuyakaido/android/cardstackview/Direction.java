// Stand-in for yuyakaido CardStackView (card-stack-view, not served): the way a card was moved.
package com.yuyakaido.android.cardstackview;

public enum Direction { Left, Right, Top, Bottom }

package com.draletor.group.mountsummer.SliderActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The second slide: slide one's screen, with the left arrow back and the right arrow and continue
 * on to the next slide.
 */
public class SlidetwoActivty extends SlideOneActivty {
    /**
     * Subclasses reassign these in an initializer. The listeners read them only when clicked.
     */
    Class<?> previousSlide = SlideOneActivty.class;
    Class<?> nextSlide = SlideThreeActivity.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arrows and continue button belong to slide one's screen and are touched only after
        // super.onCreate.
        btnLeftArrow.setVisibility(View.VISIBLE);
        btnLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), previousSlide));
            }
        });
        // One listener is shared, so the right arrow and continue always lead to the same slide.
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), nextSlide));
            }
        };
        btnRightArrow.setOnClickListener(next);
        btnContinue.setOnClickListener(next);
    }
}

package com.draletor.group.mountsummer.SliderActivity;

/**
 * The third slide, between the second and the fourth.
 */
public class SlideThreeActivity extends SlidetwoActivty {
    {
        // This initializer runs after slide two's field initializers, so these replace its targets
        // before onCreate.
        previousSlide = SlidetwoActivty.class;
        nextSlide = SlideFourActivity.class;
    }
}

package com.info.dietsctrial;

import android.content.Intent;
import android.os.Bundle;

import com.zalnotor.custom.activities.CustomActivityGroup;

/**
 * Tab content that is able to show more than one Activity
 * (in a stack-like manner).
 */
public class Tab1 extends CustomActivityGroup
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, Tab1Activity1.class);
        // The tab opens with Tab1Activity1 at the bottom of its activity stack.
        pushIntent(intent);
    }
}

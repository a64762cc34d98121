/*
 * Shows the loyalty program instruction layout with a back button that calls onBackPressed. Unlike
 * the main loyalty screen, it extends AppCompatActivity directly and sends no log events on the
 * click.
 */
package com.ixberel.media17.modules.loyaltyprogram.activity

import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.ixberel.media17.R

class LoyaltyProgramInstructionActivity : AppCompatActivity() {

    private lateinit var backButton: ImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_loyalty_program_instruction)
        backButton = findViewById(R.id.back_btn)

        backButton.setOnClickListener {
            onBackPressed()
        }
    }
}

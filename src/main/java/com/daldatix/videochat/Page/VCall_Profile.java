package com.daldatix.videochat.Page;

import androidx.appcompat.app.AppCompatActivity;

public class VCall_Profile extends AppCompatActivity {
}

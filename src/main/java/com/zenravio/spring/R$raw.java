package com.zenravio.spring;

public final class R$raw {
        public static final int shake_sound = 2131034112;

        public R$raw() {
        }
    }

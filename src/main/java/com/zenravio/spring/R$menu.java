package com.zenravio.spring;

public final class R$menu {
        public static final int main = 2131361792;

        public R$menu() {
        }
    }

package com.norvalia.ehome.app;

/**
 * The transition that a ToggleBase implementation works for.
 */
interface ToggleHost {
}

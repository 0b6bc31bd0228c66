/*
 * Empty BaseFragment subclass that adds no fields or behaviour.
 */
package com.ellevo.ui.fragments;

public class DummyFragment extends BaseFragment {
}

/*
 * Stand-in for the MSA OAID vendor's libmsaoaidsec.so, which cannot be had here.
 * HLApplication's static block calls System.loadLibrary("msaoaidsec"); this empty shared
 * library, built for the machine's own architecture by tools/android-prep.sh, lets that call
 * succeed under Robolectric. It defines nothing.
 */

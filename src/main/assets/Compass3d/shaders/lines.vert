uniform mat4 u_Matrices[10];
attribute vec4 a_Position;
attribute vec4 a_Color;
attribute float a_ModelIndex;
varying vec4 v_Color;
void main() {
    v_Color = a_Color;
    gl_PointSize = 6.0;
    gl_Position = u_Matrices[int(a_ModelIndex)] * a_Position;
}

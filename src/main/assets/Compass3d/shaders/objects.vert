uniform mat4 u_MvpMatrices[11];
uniform mat4 u_ModelMatrices[11];
uniform vec3 u_Offset;
uniform int u_State;
attribute vec4 a_Position;
attribute vec3 a_Color;
attribute vec2 a_TexCoord;
attribute vec3 a_Normal;
attribute float a_Index;
attribute float a_Flag;
varying vec4 v_Color;
varying vec2 v_TexCoord;
void main() {
    int i = int(a_Index);
    vec3 normal = normalize((u_ModelMatrices[i] * vec4(a_Normal, 0.0)).xyz);
    // In menu state 1 the bodies are lit from the sun at the origin; the sun (index 0) and the
    // other states are drawn unlit.
    float light = 1.0;
    if (u_State == 1 && i != 0) {
        vec3 toSun = -normalize((u_ModelMatrices[i] * a_Position).xyz + u_Offset);
        light = max(dot(normal, toSun), 0.0) * 0.8 + 0.2;
    }
    v_Color = vec4(a_Color * light, 1.0);
    v_TexCoord = a_TexCoord;
    gl_Position = u_MvpMatrices[i] * a_Position;
}

import re,sys
# usage: setex.py FILE_WITH_PATHS  -> writes the pom's build.excludes list
paths=sorted(set(l.strip() for l in open(sys.argv[1]) if l.strip()))
p=open('pom.xml').read()
body='\n'.join('      '+x for x in paths)
p=re.sub(r'<build.excludes>.*?</build.excludes>','<build.excludes>\n'+body+('\n' if body else '')+'    </build.excludes>',p,flags=re.S)
open('pom.xml','w').write(p)
print(len(paths),'excluded')
